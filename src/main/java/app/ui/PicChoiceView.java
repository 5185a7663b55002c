/*
 * Compound view that inflates a layout holding a GridView and runs it through a PicChoiceAdapter
 * to pick images. Callers supply items with setData and setCur, set a limit with setChoiceMax and
 * read the picks with getChoices. When the limit is hit the adapter calls back, and the view shows
 * a toast built from decoded text around that limit.
 */
package app.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;

public class PicChoiceView extends RelativeLayout {

	/**
	 * Kept for the toast in PicChoiceCallback.
	 */
	private Context context;

	private GridView gridView;
	private PicChoiceAdapter choiceAdapter;

	/**
	 * Copy of the limit passed to the adapter, used only in the limit toast.
	 */
	private int choiceMax = 0;

	public PicChoiceView(Context context) {
		super(context);
		init(context);
	}

	public PicChoiceView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Moves the grid to the position equal to the item count, toward its end, after new items
	 * arrive; a null or empty list leaves the scroll as it is.
	 */
	public void setData(List<ImageItem> data){
		if(choiceAdapter != null){
			choiceAdapter.setData(data);
		}
		if (gridView != null) {
			if (data != null && data.size() > 0)
				gridView.setSelection(data.size());
		}
	}

	public void scrollToPosition(int lastVisiblePosition) {
		if (gridView != null) {
			gridView.setSelection(lastVisiblePosition);
		}
	}
	
	public void setCur(List<ImageItem> current){
		if(choiceAdapter != null){
			choiceAdapter.setCurrent(current);
		}
	}
	
	/**
	 * Returns a new list, so callers can change it without altering the adapter's list; it is
	 * empty when there is no adapter or nothing is selected.
	 */
	public List<ImageItem> getChoices(){
		List<ImageItem> choices = new ArrayList<ImageItem>();
		if(choiceAdapter != null){
			List<ImageItem> selectedItems = choiceAdapter.getSelectedItems();
			if (selectedItems != null && selectedItems.size() > 0) {
				choices.addAll(selectedItems);
			}
		}
		return choices;
	}
	
	/**
	 * If the grid was not found, only the toast's copy of the limit is set.
	 */
	public void setChoiceMax(int choice){
		this.choiceMax = choice;
		if(choiceAdapter != null){
			choiceAdapter.setMaxChoice(choice);
		}
	}

	/**
	 * The inflater is the system service whose name decodeString(0, 0, 0) builds. If the layout or
	 * the grid is missing, no adapter is created and the public methods then do nothing, except
	 * getChoices, which returns an empty list.
	 */
	private void init(Context context) {
		this.context = context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(decodeString(0, 0, 0).intern());

		View contentView = inflater.inflate(R.layout.pic_choice_view, this, false);
		if(contentView == null){
			return;
		}
		addView(contentView);

		gridView = (GridView) this.findViewById(R.id.gv_id_pic_choice_view_gridview);
		if (gridView != null) {
			this.choiceAdapter = new PicChoiceAdapter(this.context, gridView);
			this.choiceAdapter.setCallback(new PicChoiceCallback());
			gridView.setAdapter(choiceAdapter);
		}
	}

	/**
	 * Adapter callback that runs when a pick would go over the limit.
	 */
	class PicChoiceCallback implements PicChoiceAdapter.Callback{

		private PicChoiceCallback() {
		}

		@Override
		public void onLimitReached() {
			// The text is a decoded prefix, then the limit, then a decoded suffix; KEY_SEED & 1 is
			// 1 because 223 is odd, so the suffix call builds a single char.
			Toast.makeText(context, decodeChars(0, -1, 0).intern() + PicChoiceView.this.choiceMax + decodeChars(KEY_SEED & 1, KEY_SEED & 1, KEY_SEED & 1).intern(), Toast.LENGTH_SHORT).show();
		}
	}

	private static int SEED = 52;

	private static final byte[] ENCODED_BYTES = {24, -9, -114, -58, 12, -23, 11, -5, 2, 22, -9, -4, 9, -5, 12, -18, 16, -12};

	/**
	 * Builds 15 - 4*lengthSeed bytes, starting from 108 + 3*valueSeed. Each next byte is the
	 * previous one minus a table entry plus one, reading entries from 4 - 4*offsetSeed upward.
	 * With all seeds 0 this gives 15 bytes and uses entries 4 through 17.
	 */
	private static String decodeString(int valueSeed, int offsetSeed, int lengthSeed) {
		int length = 15 - lengthSeed * 4;
		int value = valueSeed * 3 + 108;
		byte[] table = ENCODED_BYTES;
		int index = -1;
		int tableIndex = 3 - offsetSeed * 4;
		byte[] b = new byte[length];
		int last = length - 1;
		if (table == null) {
			value = value + -last + 1;
		}
		while(true) {
			index++;
			tableIndex++;
			b[index] = (byte) value;
			if (index == last) {
				return new String(b, 0);
			}
			value = value + -table[tableIndex] + 1;
		}
	}

	private static final short[] ENCODED_SHORTS = {112, -51, -116, -20, -8810, 8811};

	private static int KEY_SEED = 223;

	/**
	 * Builds 3 - 2*lengthSeed chars, starting from 26368 - 6358*valueSeed. Each next char adds a
	 * table entry plus 5252, reading from offsetSeed + 5 upward. With offsetSeed -1 and lengthSeed
	 * 0 it makes 3 chars from entries 4 and 5; a length of 1 reads no entry.
	 */
	private static String decodeChars(int valueSeed, int offsetSeed, int lengthSeed){
		int value = 26368 - valueSeed * 6358;
		int length = 3 - lengthSeed * 2;
		int index = 0;
		int tableIndex = offsetSeed + 4;
		short[] table = ENCODED_SHORTS;
		char[] d = new char[length];
		int last = length - 1;
		if (table == null) {
			value = tableIndex + value + 5252;
		}
		while(true) {
			d[index] = (char) value;
			tableIndex++;
			if(index == last){
				return new String(d);
			}
			index++;
			value = value + table[tableIndex] + 5252;
		}
	}

}
