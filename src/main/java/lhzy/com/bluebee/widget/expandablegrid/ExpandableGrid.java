/*
 * Shows a titled grid that lays out items in rows: each row is an ExpandableGridItem inflated from
 * a row layout and added to a vertical container. Rows report back through OnGridSelectListener.
 * onItemSelected keeps at most one row expanded by collapsing the previous one, and
 * onChildSelected forwards the chosen category ids and choices to the ExpandCallback.
 */
package lhzy.com.bluebee.widget.expandablegrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;

public class ExpandableGrid extends RelativeLayout implements ExpandableGridItem.OnGridSelectListener
{
    public interface ExpandCallback
    {
        public void onSelectionChanged(int categroyId, int subCategoryId, ExpandableGridChoice primary, ExpandableGridChoice subChoice);
    }

    private Context context;
    /**
     * The row currently expanded, or null; it is compared by reference so that selecting the same
     * row again is ignored.
     */
    private ExpandableGridItem selectedItem;
    private LinearLayout container;
    private ScrollView scrollView;
    private List<ExpandableGridItem.GridItemData> items;
    private ExpandCallback callback;

    public ExpandableGrid(Context context)
    {
        super(context);
        initViews(context);
    }

    public ExpandableGrid(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initViews(context);
    }

    public void setCallBack(ExpandCallback callBack)
    {
        this.callback = callBack;
    }

    public void setScrollView(ScrollView scrollview)
    {
        scrollView = scrollview;
    }

    /**
     * Splits the list into rows of ExpandableGridItem.maxItems entries, with any remainder forming
     * a shorter final row. Example with a row size of 4 and 10 items: itemCount goes 10, 6, 2, -2,
     * giving rows of 4, 4 and 2, and only the third is flagged as last. Exactly 4 items give one
     * full row flagged as last. Rows are appended and existing ones are kept; a null or empty list
     * adds nothing.
     */
    public void setDataList(List<ExpandableGridItem.GridItemData> list)
    {
        if(list != null && list.size() >= 1)
        {
            items = list;
            int itemCount = items.size();
            int count = 0;

            do
            {
                List<ExpandableGridItem.GridItemData> subList = new ArrayList<ExpandableGridItem.GridItemData>();

                if(itemCount >= ExpandableGridItem.maxItems)
                {
                    for(int i = 0; i <  ExpandableGridItem.maxItems; i++)
                    {
                        // count times the row size is the index of this row's first entry.
                        subList.add(list.get(ExpandableGridItem.maxItems * count + i) );
                    }
                }
                else
                {
                    for(int i = 0; i < itemCount; i++)
                    {
                        subList.add(list.get(ExpandableGridItem.maxItems * count + i));
                    }
                }

                itemCount = itemCount -  ExpandableGridItem.maxItems;
                // isLastRow becomes true once the remaining count reaches zero or below.
                addRow(subList, count, itemCount <= 0);
                count++;
            }
            while(itemCount > 0);
        }
    }

    public void setName(String title)
    {
        TextView text = (TextView) findViewById(R.id.tv_id_expandable_grid_view_name);

        // A null title leaves the current text; setIco likewise ignores resource id 0.
        if(text != null && title != null)
            text.setText(title);
    }

    public void setIco(int resId)
    {
        ImageView icoView = (ImageView) findViewById(R.id.iv_id_expandable_grid_view_ico);

        if(icoView != null && resId != 0)
            icoView.setImageResource(resId);

    }

    private void initViews(Context context)
    {
        this.context = context;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        addView(inflater.inflate(R.layout.expandable_grid_view, this, false));

        container = (LinearLayout) findViewById(R.id.ll_id_expandable_grid_view_dataview);
    }

    @Override
    public void onItemSelected(int categroyId, int subCategoryId, ExpandableGridItem sender)
    {
        // A null sender only forgets the expanded row and does not collapse it.
        if(sender == null)
            selectedItem = null;
        else
        {
            // Selecting the already expanded row does nothing; otherwise the old row collapses
            // before the new one shows its data.
            if (selectedItem != sender)
            {
                if (selectedItem != null)
                    selectedItem.collapse();

                selectedItem = sender;
                selectedItem.showData(true);

                // Scrolls the ScrollView given through setScrollView to y 5000; ScrollView clamps
                // this to its scroll range.
                if (scrollView != null)
                    scrollView.scrollTo(0, 5000);
            }
        }
    }

    @Override
    public void onChildSelected(int categoryId, int subCategoryId, ExpandableGridChoice primaryItem, ExpandableGridChoice subItem)
    {
        if(callback != null)
            callback.onSelectionChanged(categoryId, subCategoryId, primaryItem, subItem);
    }

    /**
     * Inflates with this view as parent only to get layout params, then adds the row to the
     * container at full width and content height. Each row gets its entries, its index and the
     * last-row flag, and reports back to this grid.
     */
    private void addRow(List<ExpandableGridItem.GridItemData> list, int rowId, boolean isLastRow)
    {
        if(list != null)
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            View view = inflater.inflate(R.layout.expandable_grid_adapter_view, this, false);
            if(view != null)
            {
                ExpandableGridItem item = (ExpandableGridItem) view.findViewById(R.id.egi_id_expandable_grid_adapter_view_expandablegriditem);

                if(item != null)
                {
                    item.setData(list, rowId, isLastRow);
                    item.setListener(this);

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT );
                    container.addView(view, params);
                }
            }
        }
    }

}
