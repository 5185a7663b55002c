/*
 * A two-column picker: the left ListView lists group headers and the right ListView lists the
 * children of whichever group is active. setData loads the groups and an initial selection, and
 * setCurItem moves the selection from code. A tap on the left swaps the right-hand list. A tap on
 * the right reports the group index, child index, group data and child data to the registered
 * OnSelectionListener. selectedGroupIndex and selectedItem track the group currently shown on the
 * right. selectedSubIndex and selectedSubItemIndex remember the last requested selection, so its
 * highlight comes back when the user returns to that group. Both constructors call initViews, so
 * the adapters exist before any data is set.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.DataCompnent.BaseData;

public class CityPicker extends RelativeLayout
{
	
	private static int DEFAULT_SELECTED = 75;
	/**
	 * The caller's list is kept as given, and its entries are read again on every later click; it
	 * stays null until setData runs.
	 */
	private List<MenuGroup> groups = null;
	private MenuListAdapter menuAdapter = null;
	private LeftMenuAdapter subMenuAdapter = null;
	private ListView menuListView = null;
	private ListView subListView = null;
	private OnSelectionListener itemClickListener = null;
	/**
	 * Index of the group whose children fill the right list; SubItemClickListener reports it
	 * together with selectedItem.
	 */
	private int selectedGroupIndex;
	private BaseData selectedItem = null;
	/**
	 * The group and child indexes last requested through setData or setCurItem; they are stored
	 * even when out of range, and MenuItemClickListener uses them to restore the child highlight.
	 */
	private int selectedSubIndex;
	private int selectedSubItemIndex;
	private Context context;
	private final static byte[] DECODE_KEY = new byte[]
	{ 95 ,-91 ,-37 ,89 ,12 ,-23 ,11 ,-5 ,2 ,22 ,-9 ,-4 ,9 ,-5 ,12
			,-18 ,16 ,-12  };

	/**
	 * When the chosen group has a null or empty child list, childIndex is -1 and childData is
	 * null.
	 */
	public static interface OnSelectionListener
	{
		void onSelectionChanged(int groupIndex, int childIndex, BaseData groupData, BaseData childData);
	}

	/**
	 * Pairs one group's own data with its child list; either may be null, and the picker checks
	 * the children for null before using them.
	 */
	public static class MenuGroup
	{
		BaseData data = null;
		List<BaseData> subItems = null;

		public BaseData getData()
		{
			return data;
		}

		public void setData(BaseData data)
		{
			this.data = data;
		}

		public List<BaseData> getSubItems()
		{
			return subItems;
		}

		public void setSubItems(List<BaseData> subItems)
		{
			this.subItems = subItems;
		}
	}

	public CityPicker(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		initViews(context);
	}

	public CityPicker(Context context)
	{
		super(context);
		initViews(context);
	}

	public void setListClickListener(OnSelectionListener listener)
	{
		itemClickListener = listener;
	}

	/**
	 * The indexes and list are stored first, so a null or empty list changes nothing else. An
	 * in-range selectedIndex highlights that group and loads its children; for example, 2 with
	 * five groups shows group 2's children. An out-of-range index such as -1 or 5 instead shows
	 * group 0's children with no group highlighted.
	 */
	public void setData(List<MenuGroup> listData, int selectedIndex, int selectedItemIndex)
	{
		selectedSubIndex = selectedIndex;
		selectedSubItemIndex = selectedItemIndex;
		groups = listData;
		if (groups != null && groups.size() > 0)
		{
			List<BaseData> groupNames = new ArrayList<BaseData>();
			for (int i = 0; i < groups.size(); i++)
			{
				// Null group data is added as is, so the adapter must tolerate null rows.
				groupNames.add(groups
						.get(i)
						.getData());
			}
			if (menuAdapter != null)
			{
				menuAdapter.setItems(groupNames); // 主菜单设置
				if (groupNames != null && groupNames.size() > selectedIndex && selectedIndex >= 0)
				{
					menuAdapter.setSelectedPosition(selectedIndex);
					selectedGroupIndex = selectedIndex;
					selectedItem = groups
							.get(selectedIndex)
							.getData();
					if (menuListView != null)
					{
						menuListView.setSelection(selectedIndex);
					}
					if (subMenuAdapter != null)
					{
						List<BaseData> subList = groups
								.get(selectedIndex)
								.getSubItems();
						subMenuAdapter.setItems(subList);
						// A negative selectedItemIndex always passes this size check, even for an
						// empty list; it is then handed to the adapter as the selected index and
						// the list scrolls to the top.
						if (subList != null && subList.size() > selectedItemIndex)
						{
							subMenuAdapter.setSelectedIndex(selectedItemIndex);
							if (selectedItemIndex >= 0)
							{
								if (subListView != null)
								{
									subListView.setSelection(selectedItemIndex);
								}
							}
							else
							{
								if (subListView != null)
								{
									subListView.setSelection(0);
								}
							}
						}
					}
				}
				else
				{
					if (subMenuAdapter != null)
					{
						// Fallback when the requested group index is invalid: group 0 becomes the
						// active group so the right list is never left showing stale children.
						selectedGroupIndex = 0;
						selectedItem = groups
								.get(0)
								.getData();
						subMenuAdapter.setItems(groups
								.get(0)
								.getSubItems());
					}
				}
			}
		}
	}

	/**
	 * 通过代码控制选定
	 */
	public void setCurItem(int selectedIndex, int selectedItemIndex)
	{
		// Unlike setData, this path calls notifyDataSetChanged on both adapters, and it does
		// nothing unless both lists and both adapters exist. If the group or its child list is
		// null, only the group is highlighted and the right list is cleared, and
		// selectedGroupIndex and selectedItem keep their old values.
		selectedSubIndex = selectedIndex;
		selectedSubItemIndex = selectedItemIndex;
		if (groups != null && groups.size() > selectedIndex && selectedIndex >= 0)
		{
			if (subMenuAdapter != null && menuAdapter != null && menuListView != null && subListView != null)
			{
				if (groups != null && groups
						.get(selectedIndex) != null && groups
								.get(selectedIndex)
								.getSubItems() != null)
				{
					MenuGroup group = groups.get(selectedIndex);
					selectedGroupIndex = selectedIndex;
					selectedItem = group.getData();
					List<BaseData> sub = group.getSubItems();

					menuAdapter.setSelectedPosition(selectedIndex);
					menuAdapter.notifyDataSetChanged();
					menuListView.setSelection(selectedIndex);
					subMenuAdapter.setItems(sub);
					// Same bound as setData: a child index at or beyond the list size leaves no
					// child highlighted and does not scroll.
					if (groups
							.get(selectedIndex)
							.getSubItems()
							.size() > selectedItemIndex)
					{
						subMenuAdapter.setSelectedIndex(selectedItemIndex);
						subMenuAdapter.notifyDataSetChanged();
						if (selectedItemIndex >= 0)
						{
							subListView.setSelection(selectedItemIndex);
						}
						else
						{
							subListView.setSelection(0);
						}
					}
				}
				else
				{
					menuAdapter.setSelectedPosition(selectedIndex);
					menuAdapter.notifyDataSetChanged();
					menuListView.setSelection(selectedIndex);
					subMenuAdapter.setItems(null);
				}
			}
		}
	}

	/**
	 * Inflates with attachToRoot false and then adds the root view itself, so findViewById on this
	 * layout finds both lists. Each listener is attached only if its ListView is present in the
	 * inflated layout.
	 */
	private void initViews(Context context)
	{
		this.context = context;
		// The system service name is produced by decodeString2, and the result is cast to
		// LayoutInflater.
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(decodeString2(0,0 ,0).intern());
		View rootView = inflater.inflate(R.layout.left_menu_list_view , this , false);
		addView(rootView);

		menuListView = (ListView) findViewById(R.id.lv_id_left_menu_list_view_menu);
		menuAdapter = new MenuListAdapter(context);
		if (this.menuListView != null && this.menuAdapter != null)
		{
			menuListView.setAdapter(menuAdapter);
			menuAdapter.setItemClickListener(new MenuItemClickListener());
		}

		subListView = (ListView) findViewById(R.id.lv_id_left_menu_list_view_list);
		subMenuAdapter = new LeftMenuAdapter(context);
		if (subListView != null && subMenuAdapter != null)
		{
			subListView.setAdapter(subMenuAdapter);
			subMenuAdapter.setOnItemClickListener(new SubItemClickListener());
		}
	}
	
	// Builds a string from the offsets stored in DECODE_KEY
	private static String decodeString2(int v1 , int v2 , int v3)
	{
		// Builds 15 - 3*v3 bytes. The first byte is 108 + 3*v2, and each following byte is the
		// previous one minus key[index] plus 1, with index starting at 4 + 3*v1. With (0,0,0) it
		// reads key[4] through key[17], the last entry. The String(byte[], int) constructor maps
		// each byte to a char with a zero high byte.
		byte[] key = DECODE_KEY;
		int arrayLength = 15 - v3 * 3;
		int pos = 0;
		int index = v1 * 3 + 4;
		int b1 = v2 * 3 + 108;
		byte[] dest = new byte[arrayLength];
		if (key == null)
		{
			int start = index;
			index++;
			b1 = start + -arrayLength + 1;
		}
		while (true)
		{
			dest[pos++] = (byte) b1;
			if (pos == arrayLength)
			{
				return new String(dest,0);
			}
			byte b = key[index];
			index++;
			b1 = b1 + -b + 1;
		}
	}

	class MenuItemClickListener implements MenuListAdapter.ItemClickListener
	{

		private MenuItemClickListener()
		{
		}

		@Override
		public void onItemClick(int position, BaseData data)
		{
			selectedGroupIndex = position;
			selectedItem = data;
			if (groups != null && groups.size() > position && position >= 0)
			{
				if (subMenuAdapter != null)
				{
					MenuGroup group = groups.get(position);
					if (group == null)
					{
						subMenuAdapter.setItems(null);
						return;
					}
					List<BaseData> subList = group.getSubItems();
					subMenuAdapter.setItems(subList);
					if (selectedGroupIndex == selectedSubIndex)
					{
						subMenuAdapter.setSelectedIndex(selectedSubItemIndex);
					}
					else
					{
						subMenuAdapter.setSelectedIndex(-1);
					}
					if (subList == null || subList.size() < 1)
					{
						if (itemClickListener != null)
						{
							itemClickListener.onSelectionChanged(position, -1, group.getData(), null);
						}
						return;
					}
					if (subListView != null)
					{
						// New children are scrolled to the top; the selection is reported only
						// when the user taps a child.
						subListView.setSelection(0);
					}
				}
			}
		}
	}

	class SubItemClickListener implements LeftMenuAdapter.OnItemClickListener
	{

		private SubItemClickListener()
		{
		}

		@Override
		public void onItemClick(int position, BaseData data)
		{
			if (itemClickListener != null)
			{
				itemClickListener.onSelectionChanged(selectedGroupIndex, position, selectedItem, data);
			}
		}
	}
}
