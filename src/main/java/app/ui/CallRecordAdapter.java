/*
 * Backs a ListView with its own copy of call records and binds each row through a cached
 * ViewHolder. setRecords replaces the copy and redraws the list. The filter is read only while a
 * row is bound, so after setFilter the caller must also call setRecords or notifyDataSetChanged
 * before rows change. A row layout may leave out the time, duration or savings views: findViewById
 * then gives null and getView skips them.
 */
package app.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.callbackphone.CBPProxy;
import lhzy.com.bluebee.m.callbackphone.data.CBPRecordData;

/**
 * 通话记录列表（拨号盘的匹配结果也用它）。号码里与输入相同的部分高亮，
 * 行布局里有时间、时长、节省话费的控件时一并显示
 */
public class CallRecordAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private int layoutId;
	/**
	 * Text to highlight inside each phone number. Null or empty turns highlighting off.
	 */
	private String filter;
	private List<CBPRecordData> records = new ArrayList<CBPRecordData>();

	static class ViewHolder {
		TextView nameView;
		TextView phoneView;
		TextView timeView;
		TextView durationView;
		TextView savemoneyView;
	}

	public CallRecordAdapter(Context context) {
		// Default dial-pad row layout. CallRecordsPage passes its own records row layout instead.
		this(context, R.layout.callbackphone_dial_lv_item);
	}

	public CallRecordAdapter(Context context, int layoutId) {
		inflater = LayoutInflater.from(context);
		this.layoutId = layoutId;
	}

	public void setFilter(String filter) {
		this.filter = filter;
	}

	/** 记录被复制，null 清空列表 */
	public void setRecords(List<CBPRecordData> records) {
		// Clearing and refilling the list keeps the adapter's own list, so later changes to the
		// caller's list do not show up here.
		this.records.clear();
		if (records != null)
			this.records.addAll(records);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return records.size();
	}

	@Override
	public Object getItem(int position) {
		// A position out of range gives null instead of throwing, so click handlers must check for
		// null.
		return position >= 0 && position < records.size() ? records.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder vh;
		if (convertView == null) {
			convertView = inflater.inflate(layoutId, parent, false);
			vh = new ViewHolder();
			vh.nameView = (TextView) convertView.findViewById(R.id.tv_id_name);
			vh.phoneView = (TextView) convertView.findViewById(R.id.tv_id_pn);
			vh.timeView = (TextView) convertView.findViewById(R.id.tv_id_time);
			vh.durationView = (TextView) convertView.findViewById(R.id.tv_id_duration);
			vh.savemoneyView = (TextView) convertView.findViewById(R.id.tv_id_savemoney);
			// The holder is stored as the view's tag, so a recycled row skips the findViewById
			// lookups.
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}
		CBPRecordData record = records.get(position);
		// A null number becomes an empty string, which also keeps the indexOf call below from
		// failing.
		String pn = record.getPhonenumber() == null ? "" : record.getPhonenumber();
		// When the display name is null or empty, the number is shown as the name.
		vh.nameView.setText(record.getDisplayname() == null || record.getDisplayname().length() == 0 ? pn : record.getDisplayname());
		SpannableString pnText = new SpannableString(pn);
		// Only the first match is colored. Example: filter "13" in "1381313" gives start 0, so
		// only characters 0 and 1 turn blue.
		int start = filter == null || filter.length() == 0 ? -1 : pn.indexOf(filter);
		if (start >= 0)
			pnText.setSpan(new ForegroundColorSpan(Color.BLUE), start, start + filter.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		vh.phoneView.setText(pnText);
		// A call time of zero or less leaves the time field blank instead of printing a date.
		if (vh.timeView != null)
			vh.timeView.setText(record.getCalltime() > 0 ? CBPProxy.datetimeToStr(new Date(record.getCalltime())) : "");
		if (vh.durationView != null)
			vh.durationView.setText(record.getDurationtext());
		if (vh.savemoneyView != null)
			vh.savemoneyView.setText(record.getSavemoney());
		return convertView;
	}
}
