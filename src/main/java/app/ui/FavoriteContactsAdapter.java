/*
 * Binds a list of Contact objects to ListView rows showing name, phone number, avatar and a delete
 * button, and forwards row taps and delete taps to a ContactActionListener as indexes into that
 * list. setContacts replaces the list contents and toggles an optional empty view; updateContact
 * swaps one entry. getView reuses rows through a ViewHolder kept as each row's tag. The
 * constructor registers the adapter as the ListView's item click listener, and onItemClick
 * subtracts header rows so both callbacks share one indexing.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;

public class FavoriteContactsAdapter extends BaseAdapter implements
		AdapterView.OnItemClickListener {

	private Context context;

	private LayoutInflater inflater;

	/**
	 * Holds its own elements: setContacts clears and refills it, so later changes to the caller's
	 * list do not show until setContacts runs again.
	 */
	private List<Contact> contacts = new ArrayList<Contact>();

	private ContactActionListener listener;

	private ListView listView;

	private View emptyView;

	/**
	 * Pixel size from the dimension, truncated to int; when it is 0, getView leaves the avatar
	 * image as it was.
	 */
	private int avatarSize;

	static class ViewHolder {
		public TextView nameView;
		public TextView phoneView;
		public ImageView avatarView;
		public ImageView deleteButton;

		private ViewHolder() {
		}
	}

	public interface ContactActionListener {

		void onItemSelected(int index);

		void onDeleteClicked(int index);

	}

	public FavoriteContactsAdapter(Context context, ListView listView) {

		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.listView = listView;
		avatarSize = (int) this.context.getResources().getDimension(
				R.dimen.imageview_size_60);

		if (this.listView != null) {
			this.listView.setOnItemClickListener(this);
		}

	}

	public void setContacts(List<Contact> newContacts) {
		if (newContacts == null)
			return;
		if (this.contacts == null) {
			this.contacts = new ArrayList();
		}
		this.contacts.clear();
		this.contacts.addAll(newContacts);
		// The empty view is only updated here, so one set after the last setContacts keeps its
		// visibility until the next call.
		if (this.emptyView != null) {
			if (this.contacts.size() <= 0) {
				this.emptyView.setVisibility(View.VISIBLE);
			} else
				this.emptyView.setVisibility(View.GONE);
		}
		notifyDataSetChanged();
	}

	public void updateContact(int index, Contact contact) {
		// Null contacts and out-of-range indexes are ignored without notifying.
		if ((contact == null) || (this.contacts == null)
				|| (index < 0) || (index >= this.contacts.size()))
			return;
		this.contacts.set(index, contact);
		notifyDataSetChanged();
	}

	public void setListener(ContactActionListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		try {
			return this.contacts.size();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		try {
			return this.contacts.get(position);
		} catch (Exception e) {
			e.printStackTrace();
			// An index outside the list yields null rather than throwing.
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow a contact when setContacts reorders
		// the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		try {ViewHolder viewHolder;

			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.callbackphone_contacts_favorite_lv_item,
						parent, false);
				if (convertView == null) {
					return null;
				}

				viewHolder = new ViewHolder();

				viewHolder.nameView = (TextView) convertView
						.findViewById(R.id.tv_name);

				viewHolder.phoneView = (TextView) convertView
						.findViewById(R.id.tv_phonenumber);

				viewHolder.avatarView = (ImageView) convertView
						.findViewById(R.id.iv_face);

				viewHolder.deleteButton = (ImageView) convertView
						.findViewById(R.id.iv_btn_delete);

				// Storing the holder as the tag lets a recycled convertView skip the findViewById
				// lookups.
				convertView.setTag(viewHolder);

			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			if (viewHolder != null) {

				viewHolder.nameView.setText(this.contacts.get(position).getName());

				viewHolder.phoneView.setText(this.contacts.get(position).getPhoneNumber());

				if (viewHolder.avatarView != null) {
					Bitmap bitmap = this.contacts.get(position).getIcon();
					if (null != bitmap) {
						BitmapDrawable bd = new BitmapDrawable(context.getResources(), bitmap);
						if (!bd.equals(viewHolder.avatarView.getDrawable())) {
							if (avatarSize != 0) {
								viewHolder.avatarView.setImageBitmap(app.ui.BitmapUtils.scaleToSize(bitmap, avatarSize));
							}
						}
					} else {
						// Clearing the image keeps a recycled row from showing the previous
						// contact's avatar.
						viewHolder.avatarView.setImageDrawable(null);
					}
				}

				if (viewHolder.deleteButton != null) {
					viewHolder.deleteButton
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if (FavoriteContactsAdapter.this.listener != null) {
										// position is captured when the row is bound, and the
										// listener is reattached on every bind so a recycled row
										// reports its current position. getView already gets the
										// index into contacts, headers not counted.
										int index = position;
										FavoriteContactsAdapter.this.listener
												.onDeleteClicked(index);
									}
								}
							});
				}
			}

			return convertView;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
		if (this.listener != null) {
			if (this.listView != null) {
				// ListView positions count header rows: with one header, a tap on the first
				// contact arrives as 1 and is passed on as 0; a tap on a header itself yields a
				// negative index.
				index -= this.listView.getHeaderViewsCount();
			}
			this.listener.onItemSelected(index);
		}
	}

	public void setEmptyView(View emptyView) {
		this.emptyView = emptyView;
	}

}
