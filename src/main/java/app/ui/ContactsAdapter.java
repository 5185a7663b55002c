/*
 * Adapts a contact list for a scrolling list view, building on ScrollStateAdapter, which takes the
 * list view and provides isScrolling. Data arrives through setContacts or replaceContact, and both
 * call notifyDataSetChanged. getView reuses rows through ViewHolder tags and skips avatar work
 * while the list scrolls. It shows a section letter on the first row of each initial. A row's
 * favorite button reports its position through OnContactClickListener, and setContacts also
 * toggles an optional empty view.
 */
package app.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;

public class ContactsAdapter extends ScrollStateAdapter {

	static class ViewHolder {
		public TextView nameView;
		public ImageView avatarView;
		public TextView phoneView;
		public TextView indexView;
		public TextView favoriteView;
		/**
		 * Read once for each inflated row; while it is 0, avatars are never set.
		 */
		public int avatarSize;

		private ViewHolder() {
		}
	}

	public interface OnContactClickListener {
		public void onFavoriteClick(int position);
	}

	private Context context;
	private LayoutInflater inflater;
	private List<Contact> contacts = new ArrayList<Contact>();
	private OnContactClickListener listener;
	private View emptyView;

	public ContactsAdapter(Context context, AbsListView absListView) {
		super(absListView);
		this.context = context;
		// With a null context the inflater stays null, so getView needs a non-null context.
		if (null == context) {
			return;
		}
		inflater = LayoutInflater.from(this.context);
	}

	public void setContacts(List<Contact> contacts) {
		// A null or empty list keeps the current contents, but the empty view and
		// notifyDataSetChanged are still updated. Items are copied into the adapter's own list, so
		// later changes to the caller's list do not affect it.
		if (contacts != null && contacts.size() > 0) {
			if (null != this.contacts) {
				this.contacts.clear();
				this.contacts.addAll(contacts);
			}
		}
		if (null != emptyView) {
			if (this.contacts.size() <= 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		}
		notifyDataSetChanged();
	}

	public void replaceContact(int position, Contact contact) {
		if (null == contact) {
			return;
		}
		if (null == contacts) {
			return;
		}
		// Out-of-range positions are ignored without an error.
		if (position < 0 || position >= contacts.size()) {
			return;
		}
		contacts.set(position, contact);
		notifyDataSetChanged();
	}

	public void setOnContactClickListener(OnContactClickListener listener) {
		this.listener = listener;
	}

	@Override
	public int getCount() {
		return contacts.size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range index returns null instead of throwing.
		try {
			return contacts.get(position);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	public long getItemId(int position) {
		// The id is the position, so ids change when the list is reordered.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.callbackphone_contacts_lv_item, parent, false);
			if (convertView != null) {
				vh = new ViewHolder();
				vh.nameView = (TextView) convertView
						.findViewById(R.id.tv_id_name);
				vh.phoneView = (TextView) convertView
						.findViewById(R.id.tv_id_phonenumber);
				vh.indexView = (TextView) convertView
						.findViewById(R.id.tv_id_navigation);
				vh.avatarView = (ImageView) convertView
						.findViewById(R.id.iv_id_face);
				vh.favoriteView = (TextView) convertView
						.findViewById(R.id.tv_btn_addfavorites);
				vh.avatarSize = (int) context.getResources().getDimension(
						R.dimen.imageview_size_60);
				convertView.setTag(vh);
			}
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		if (vh != null) {
			if (vh.nameView != null) {
				vh.nameView.setText(contacts.get(position).getName());
			}
			if (vh.phoneView != null) {
				vh.phoneView.setText(contacts.get(position).getPhoneNumber());
			}
			if (vh.avatarView != null) {
				// While scrolling the avatar is left as it is, so a reused row keeps whatever
				// image it last had.
				if (!isScrolling()) {
					Bitmap bitmap = null;
					if (contacts != null) {
						bitmap = contacts.get(position).getIcon();
					}
					if (bitmap != null) {
						BitmapDrawable drawable = new BitmapDrawable(context
								.getResources(), bitmap);
						if (!drawable.equals(vh.avatarView.getDrawable())
								&& vh.avatarSize != 0) {
							vh.avatarView.setImageBitmap(BitmapUtils.scaleToSize(
									bitmap, vh.avatarSize));
						}
					} else {
						vh.avatarView.setImageDrawable(null);
					}
				}
			}
			// The section letter is the uppercased first character of PinyinHelper's conversion of
			// the name, with digits folded to '#'. For the names Alice, Amy and Bob the headers
			// are A, hidden and B.
			char current = ' ';
			if (contacts != null) {
				current = PinyinHelper
						.getInstance()
						.toPinyin(
								contacts.get(position).getName())
						.toUpperCase().charAt(0);
			}
			if (Character.isDigit(current)) {
				current = '#';
			}

			// A header is shown only when this row's letter differs from the previous row's
			// letter.
			if (position > 0) {
				char previous = PinyinHelper
						.getInstance()
						.toPinyin(
								contacts.get(position - 1).getName())
						.toUpperCase().charAt(0);
				if (Character.isDigit(previous)) {
					previous = '#';
				}
				if (vh.indexView != null) {
					if (previous != current) {
						vh.indexView.setText(String.valueOf(current));
						vh.indexView.setVisibility(View.VISIBLE);
					} else {
						vh.indexView.setVisibility(View.GONE);
					}
				}
			} else if (position == 0) {
				if (vh.indexView != null) {
					vh.indexView.setText(String.valueOf(current));
					vh.indexView.setVisibility(View.VISIBLE);
				}
			} else {
				if (vh.indexView != null) {
					vh.indexView.setVisibility(View.GONE);
				}
			}
			if (vh.favoriteView != null) {
				// The click listener is replaced on every bind, so a reused row reports the
				// position it currently shows.
				vh.favoriteView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onFavoriteClick(position);
						}
					}
				});
			}
		}
		return convertView;
	}

	public void setEmptyView(View view) {
		this.emptyView = view;
	}
}
