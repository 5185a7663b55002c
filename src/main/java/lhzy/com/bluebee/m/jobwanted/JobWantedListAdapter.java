/*
 * Binds JobInfoData rows to a list view and adds a multi-select mode on top. Each row is wrapped
 * in a MyData that carries its own selected flag. mSelectedNum counts the selected rows and
 * mIsALLChoice records whether every row is selected, and each method updates both by hand rather
 * than recounting the flags. showListSelected switches between browse mode, where tapping a row
 * calls the callback's onClick, and select mode, where checkboxes appear and row taps are ignored.
 * When setData or sendALLChoiceChanged flips the all-selected state, onALLChoiceChanged passes the
 * new state to the host.
 */
package lhzy.com.bluebee.m.jobwanted;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;

import app.ui.DrawableBoundsTextView;

public class JobWantedListAdapter extends BaseAdapter {
	
	/**
	 * onALLChoiceChanged fires only when the all-selected state flips, and onClick fires when a
	 * row is tapped outside select mode.
	 */
	public interface JobWantedListAdapterCallBack {
		public void onALLChoiceChanged(boolean bIsALlChoice);
		public void onClick(int position , JobInfoData data);
	}
	
	static class ListViewHolder {
		public CheckBox checkBox;
		public LinearLayout mainLayout;
		public RelativeLayout dataLayout;
		public TextView spiritText;
		public RelativeLayout checkBoxLayout;
		public TextView authenticationText;
		public TextView jobNameText;
		public TextView stateText;
		public DrawableBoundsTextView distanceText;
		public TextView salaryText;
		public TextView jobAreaText;
		public TextView jobDateText;
		public TextView czText;
		public TextView browseText;
		public TextView companyText;
	}
	
	/**
	 * Pairs one job with its checkbox state; the adapter's list holds these, so getItem returns a
	 * MyData rather than the bare JobInfoData.
	 */
	public static class MyData {
		public JobInfoData data;
		public boolean bIsSelected;
	}
	private LayoutInflater mLf = null;
	private List<MyData> mDataList;
	private JobWantedListAdapterCallBack mCB;
	private SimpleDateFormat mSdf;
	private boolean mIsALLChoice;
	/**
	 * Number of rows whose bIsSelected is true, kept up to date step by step by the select,
	 * toggle, delete and checkbox paths.
	 */
	private int mSelectedNum;
	/**
	 * Screen width, read once at construction; getView forces every row's data area to this width.
	 */
	private int mWidth;
	/**
	 * True while checkboxes are shown; it also stops row taps from reaching the callback.
	 */
	private boolean mShowListSelected = false;
	Context mContext;
	public JobWantedListAdapter(Context context){
		// The date pattern and both service names come from decodeString. With key fixed at 31,
		// key & 4 is 4, (key & 4) - 4 is 0, key & 0x75 is 21 and key & 0x29 is 9, so these calls
		// are (21176, 0, 10), (21145, 4, 0) and (21134, 21, 9).
		mSdf = new SimpleDateFormat(decodeString(21176, 0, 10));
		mContext = context;
		mLf = (LayoutInflater) context.getSystemService(decodeString(21145, key & 4, (key & 4) - 4));
		mDataList = new ArrayList<MyData>();
		mWidth = ((WindowManager)context.getSystemService(decodeString(21134, key & 0x75, key & 0x29))).getDefaultDisplay().getWidth();
	}

	public void setCallBack(JobWantedListAdapterCallBack cb){
		mCB = cb;
	}

	/**
	 * Replaces all rows with fresh unselected wrappers and zeroes the count; if all-choice was on,
	 * it is turned off and reported to the callback before the rows change.
	 */
	public void setData(List<JobInfoData> list) {
		if(mDataList == null) {
			mDataList = new ArrayList<MyData>();
		}
		mDataList.clear();
		mSelectedNum = 0;
		if(mIsALLChoice){
			mIsALLChoice = false;
			if(mCB != null){
				mCB.onALLChoiceChanged(mIsALLChoice);
			}
		}
		
		if(list == null) {
			notifyDataSetChanged();
			return;
		}
		List<MyData> dataList = new ArrayList<MyData>();
		for(int i = 0;i < list.size();i++){
			MyData data = new MyData();
			data.data = list.get(i);
			data.bIsSelected = false;
			dataList.add(data);
		}
		mDataList.addAll(dataList);
		notifyDataSetChanged();
	}
	
	/**
	 * Appends new unselected wrappers without touching mSelectedNum or mIsALLChoice; a null list
	 * only triggers a refresh.
	 */
	public void addData(List<JobInfoData> list) {
		if(mDataList == null) {
			mDataList = new ArrayList<MyData>();
		}
		
		if(list == null) {
			notifyDataSetChanged();
			return;
		}

		List<MyData> dataList = new ArrayList<MyData>();
		for(int i = 0;i < list.size();i++){
			MyData data = new MyData();
			data.data = list.get(i);
			data.bIsSelected = false;
			dataList.add(data);
		}
		mDataList.addAll(dataList);
		notifyDataSetChanged();
	}
	
	/**
	 * Entering or leaving select mode zeroes the count and the all-choice flag without calling the
	 * callback; leaving it also clears every row's flag through allSelected(false).
	 */
	public void showListSelected(boolean bIsShow){
		mShowListSelected = bIsShow;
		mIsALLChoice = false;
		mSelectedNum = 0;
		if(!bIsShow){
			allSelected(false);
		}
		this.notifyDataSetChanged();
	}
	
	/**
	 * Sets every row to the same state and sets the count and flag to match, so 8 rows selected
	 * gives mSelectedNum 8; it does not call onALLChoiceChanged.
	 */
	public void allSelected(boolean bIsSelected){
		if(bIsSelected){
			if(mDataList!=null){
				mSelectedNum = mDataList.size();
				mIsALLChoice = true;
			}
		}else{
			mSelectedNum = 0;
			mIsALLChoice = false;
		}
		if(mDataList != null && mDataList.size() > 0) {
			for(int i = 0 ; i < mDataList.size() ; i++){
				mDataList.get(i).bIsSelected = bIsSelected;
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Flips each row and derives the new count as size minus the old count, so 10 rows with 3
	 * selected become 7; sendALLChoiceChanged then reports if the flip crossed the all-selected
	 * line.
	 */
	public void oppositeSelected(){
		if(mDataList!=null){
			mSelectedNum = mDataList.size() - mSelectedNum;		
		}
		if(mDataList != null && mDataList.size() > 0) {
			for(int i = 0 ; i < mDataList.size() ; i++){
				mDataList.get(i).bIsSelected = !mDataList.get(i).bIsSelected;
			}
			sendALLChoiceChanged();
		}
		notifyDataSetChanged();
	}
	
	public void deleteSelected(){
		mSelectedNum = 0;
		if(mDataList != null && mDataList.size() > 0) {
			// Walks from the end so that removing index i does not shift rows not yet visited; a
			// forward loop would skip the row after each removal.
			for(int i = mDataList.size() - 1 ; i >= 0 ; i--){
				if(mDataList.get(i).bIsSelected){
					mDataList.remove(i);
				}
			}
		}
		notifyDataSetChanged();
	}
	
	public List<JobInfoData> getSelected() {
		List<JobInfoData> list = new ArrayList<JobInfoData>();
		if(mDataList != null && mDataList.size() > 0) {
			// The loop runs backward, so the returned list is in reverse display order.
			for(int i = mDataList.size() - 1 ; i >= 0 ; i--){
				if(mDataList.get(i).bIsSelected){
					list.add(mDataList.get(i).data);
				}
			}
		}
		return list;
	}

	/**
	 * Returns a new list in display order that holds the same JobInfoData objects as the rows.
	 */
	public List<JobInfoData> getDataList(){
		List<JobInfoData> list = new ArrayList<JobInfoData>();
		if(mDataList != null && mDataList.size() > 0) {
			for(int i = 0; i < mDataList.size() ; i++){
				list.add(mDataList.get(i).data);
			}
		}
		return list;
	}
	
	@Override
	public int getCount() {
		if(mDataList != null) {
			return mDataList.size();
		}
		
		return 0;
	}

	@Override
	public Object getItem(int position) {
		if(mDataList != null) {
			return mDataList.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View activity_view = null;
		ListViewHolder holder = null;
		// On first use of a row view, inflates it and caches every child view in a ListViewHolder
		// tag; recycled views take the holder from the tag.
		if(convertView == null) {
			if(mLf != null) {
				activity_view = mLf.inflate(R.layout.job_wanted_list_adapter_item, parent, false);
			}
			if(activity_view != null) {
				holder = new ListViewHolder();
				if(null != holder) {
					holder.mainLayout = (LinearLayout)activity_view.findViewById(R.id.ll_id_job_wanted_list_adapter_item_main_layout);
					holder.checkBoxLayout = (RelativeLayout)activity_view.findViewById(R.id.rl_id_job_wanted_list_adapter_item_cb_layout);
					holder.checkBox = (CheckBox)activity_view.findViewById(R.id.cb_id_job_wanted_list_adapter_item_checkbox);
					holder.dataLayout = (RelativeLayout)activity_view.findViewById(R.id.rl_id_job_wanted_list_adapter_item_data_layout);
					holder.authenticationText = (TextView)activity_view.findViewById(R.id.tv_id_job_wanted_list_adapter_item_data_authentication);
					holder.salaryText = (TextView)activity_view.findViewById(R.id.tv_id_job_wanted_list_adapter_item_data_salary);
					holder.stateText = (TextView)activity_view.findViewById(R.id.tv_id_job_wanted_list_adapter_item_data_state);
					holder.distanceText = (DrawableBoundsTextView)activity_view.findViewById(R.id.tv_id_job_wanted_list_adapter_item_data_distance);
					holder.jobNameText = (TextView)activity_view.findViewById(R.id.tv_id_job_wanted_list_adapter_item_data_job_name);
					holder.jobAreaText = (TextView)activity_view.findViewById(R.id.tv_id_job_wanted_list_adapter_item_data_job_area);
					holder.jobDateText = (TextView)activity_view.findViewById(R.id.tv_id_job_wanted_list_adapter_item_data_job_date);
					holder.browseText = (TextView)activity_view.findViewById(R.id.tv_id_job_wanted_list_adapter_item_data_job_browse);
					holder.companyText = (TextView)activity_view.findViewById(R.id.tv_id_job_wanted_list_adapter_item_data_job_company);
					holder.czText = (TextView)activity_view.findViewById(R.id.tv_id_job_wanted_list_adapter_item_data_cz);
					holder.spiritText = (TextView)activity_view.findViewById(R.id.tv_id_job_wanted_list_adapter_item_data_job_spirit);
				}
				
				if(activity_view != null) {
					activity_view.setTag(holder);
				}
			}
		} else{
			activity_view = convertView;
			holder = (ListViewHolder)activity_view.getTag();
		}
		
		if(null != holder){
			try{
				MyData data = mDataList.get(position);
				if(data != null) {
					JobInfoData jiData = data.data;
					if(null != jiData) {
						if(holder.dataLayout != null){
							// The data area is stretched to mWidth on every bind, and
							// postInvalidate then redraws it.
							holder.dataLayout.getLayoutParams().width = mWidth;
							holder.dataLayout.postInvalidate();
							// Listeners are replaced on each bind so a recycled view acts on its
							// current position; the row is looked up again at click time, and taps
							// do nothing in select mode.
							holder.dataLayout.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									if(!mShowListSelected&&mCB != null){
										MyData data = mDataList.get(position);
										if(data != null){
											mCB.onClick(position, data.data);
										}
									}
								}
							});
						}
						
						int nVisibility = View.GONE;
						if(mShowListSelected) {
							nVisibility = View.VISIBLE;
						}
						
						if(holder.checkBoxLayout != null){
							holder.checkBoxLayout.setVisibility(nVisibility);
						}
						
						// setChecked runs before the new listener is attached, and setChecked does
						// not trigger a click listener, so binding never changes the count.
						if(holder.checkBox != null){
							holder.checkBox.setChecked(data.bIsSelected);
							holder.checkBox.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									MyData data = mDataList.get(position);
									if(data != null){
										// Toggling keeps mSelectedNum in step with the flag,
										// adding 1 when checked and subtracting 1 when unchecked,
										// before the all-choice check runs.
										data.bIsSelected = !data.bIsSelected;
										if(data.bIsSelected){
											mSelectedNum ++;
										}else{
											mSelectedNum --;
										}
									}
									sendALLChoiceChanged();
								}
							});
						}
						
						if(holder.spiritText != null) {
							if(jiData.getRecommend() > 0) {
								holder.spiritText.setVisibility(View.VISIBLE);
							} else {
								holder.spiritText.setVisibility(View.GONE);
							}
						}
						
						if(holder.authenticationText != null) {
							// Marks 1, 2 and 3 each pick a label text and a background; any other
							// value hides the label.
							int mark  = jiData.getJobMark();
							if(mark==1){
								holder.authenticationText.setVisibility(View.VISIBLE);
								holder.authenticationText.setText(mContext.getResources().getString(R.string.authentication_personal));
								holder.authenticationText.setBackgroundResource(R.drawable.authentication_personal_bg);
							}else if(mark==2){
								holder.authenticationText.setVisibility(View.VISIBLE);
								holder.authenticationText.setText(mContext.getResources().getString(R.string.authentication_business));
								holder.authenticationText.setBackgroundResource(R.drawable.authentication_business_bg);
							}else if(mark==3){
								holder.authenticationText.setVisibility(View.VISIBLE);
								holder.authenticationText.setText(mContext.getResources().getString(R.string.authentication_share));
								holder.authenticationText.setBackgroundResource(R.drawable.authentication_share_bg);
							}else{
								holder.authenticationText.setVisibility(View.GONE);
							}
						}
						
						if(holder.salaryText != null) {
							if(jiData.getSalaryName() != null) {
								holder.salaryText.setText(jiData.getSalaryName());
							} else {
								holder.salaryText.setText("");
							}
						}
						
						if(holder.stateText != null) {
							int nStatu = jiData.getJobStatus();
							// Status 2 hides the label; -9, -2, -1, 0 and 1 each have their own
							// string, and any other value falls back to the generic one.
							if(nStatu != 2) {
								holder.stateText.setVisibility(View.VISIBLE);
								String strStatu = mContext.getString(R.string.string_job_status_other);
								if(nStatu == -9) {
									strStatu = mContext.getString(R.string.string_job_status_delete);
								} else if(nStatu == -2) {
									strStatu = mContext.getString(R.string.string_job_status_not_by);
								} else if(nStatu == -1) {
									strStatu = mContext.getString(R.string.string_job_status_pending_frozen);
								} else if(nStatu == 0) {
									strStatu = mContext.getString(R.string.string_job_status_pending_audit);
								} else if(nStatu == 1) {
									strStatu = mContext.getString(R.string.string_job_status_undercarriage);
								}
								holder.stateText.setText(strStatu);
							} else {
								holder.stateText.setVisibility(View.GONE);
							}
						}
						
						if(holder.distanceText != null) {
							long distance = jiData.getDistance();
							// A zero or negative distance hides the view. Below 1000 the raw value
							// is shown with a one-character suffix; from 1000 upward it is divided
							// by 1000 with the remainder dropped, so 2500 shows as 2 with a
							// two-character suffix.
							if(distance > 0) {
								holder.distanceText.setVisibility(View.VISIBLE);
								if(distance < 1000) {
									holder.distanceText.setText(distance + decodeString(21144, 0, 14));
								} else {
									holder.distanceText.setText((distance / 1000) + decodeString(21146, 18, 13));
								}
							} else {
								holder.distanceText.setVisibility(View.GONE);
							}
						}
						
						if(holder.jobNameText != null) {
							if(jiData.getTitle() != null) {
								holder.jobNameText.setText(jiData.getTitle());
							} else {
								holder.jobNameText.setText("");
							}
						}
						
						if(holder.jobAreaText != null) {
							// Shows district, separator and area when both are non-empty, the
							// district alone when the area is missing, otherwise the city name,
							// and otherwise an empty string.
							String strAreaName = "";
							if(jiData.getDistrictName() != null && jiData.getDistrictName().length() > 0) {
								strAreaName = jiData.getDistrictName();
								if(jiData.getAreaName() != null && jiData.getAreaName().length() > 0) {
									strAreaName = strAreaName + decodeString(21208, 0, 14) + jiData.getAreaName();
								}
							} else if(!TextUtils.isEmpty(jiData.getCityName())) {
								strAreaName = jiData.getCityName();
							}
							holder.jobAreaText.setText(strAreaName);
						}
						
						if(holder.jobDateText != null) {
							if(jiData.getRefreshDate() != null) {
								// mSdf is a single SimpleDateFormat shared by every row this
								// adapter binds.
								String strDate = mSdf.format(jiData.getRefreshDate());
								holder.jobDateText.setText(strDate);
							} else {
								holder.jobDateText.setText("");
							}
						}
						
						if(holder.browseText != null) {
							holder.browseText.setText("" + jiData.getViews());
						}
						
						if(holder.companyText != null) {
							if(jiData.getCompanyName() != null) {
								holder.companyText.setText(jiData.getCompanyName());
							} else {
								holder.companyText.setText("");
							}
						}
						
						// Scans the welfare codes for 2 and 3, skipping null entries; duplicates
						// make no difference.
						boolean bIsProvidedRoom = false;
						boolean bIsProvidedMeal = false;
						List<Integer> welfaresList = jiData.getWelfares();
						if(welfaresList != null && welfaresList.size() > 0){
							for(int i = 0 ; i < welfaresList.size() ; i++){
								Integer number = welfaresList.get(i);
								if(number != null){
									if(number == 2){
										bIsProvidedRoom = true;
									}else if(number == 3){
										bIsProvidedMeal = true;
									}
								}
							}
						}
						String strName = "";
						// The label is only shown when both welfare types are present
						if(bIsProvidedRoom&&bIsProvidedMeal){
							// key & 0x2c is 12, so this builds a 3-character string from table
							// entries 23 and 24.
							strName = decodeString(0, 19, key & 0x2c);
						}
						
						if(holder.czText != null){
							if(strName.length() > 0){
								holder.czText.setText(strName);
								holder.czText.setVisibility(View.VISIBLE);
							}else{
								holder.czText.setVisibility(View.GONE);
							}
						}
					}
				}
			}catch(Exception e){
				// Binding errors, such as an index out of range, are printed, and the view is
				// returned as it stands.
				e.printStackTrace();
			}
		}
		return activity_view;
	}

	/**
	 * Reports to the callback only when the all-selected state actually changes: fewer selected
	 * than rows means not all, and otherwise all. With 5 rows, going from 5 to 4 selected fires
	 * false once, and going on to 3 fires nothing.
	 */
	private void sendALLChoiceChanged(){
		if(mDataList == null){
			return;
		}
		if(mDataList.size() > mSelectedNum){
			if(mIsALLChoice){
				mIsALLChoice = false;
				if(mCB != null){
					mCB.onALLChoiceChanged(mIsALLChoice);
				}
			}
		}else{
			if(!mIsALLChoice){
				mIsALLChoice = true;
				if(mCB != null){
					mCB.onALLChoiceChanged(mIsALLChoice);
				}
			}
		}
	}

	private static final short encodedChars[] =
{
	115, -68, 70, 67, -475, -443, -530, -475, -464, -499, -465, -481, -474, -454, -485, -480, -467, -481, -464, -494, -460, -488, -477, -729, 729, -461, -480, -465, -486, -483
};
	/**
	 * Fixed at 31; the constructor and getView mask it to derive decodeString arguments.
	 */
	private static int key = 31;
	// Builds a string from a start code and the successive steps held in encodedChars
	private static String decodeString(int s,int i,int dec_key)
{
	// Each character is the previous one minus the table step minus 475, starting from 21253 - s.
	// The string has 15 - dec_key characters, so dec_key must be at most 14, and with 14 the
	// single character needs no table read. Steps are read from index i + 4 upward, one per extra
	// character, and the result is interned, so equal results share one String instance.
	int code = 21253 - s;
	int length = 15 - dec_key;
	int index = 0;
	int pos = i + 4;
	short[] table = encodedChars;
	char[] chars = new char[length];
	int lastIndex = length - 1;
	
	if(table == null)
	{
		pos++;
		code = code + -lastIndex - 475;
	}
	
	while(true)
	{
		chars[index] = (char) code;
		
		if(index++ == lastIndex)
			return new String(chars).intern();
		
		short step = table[pos];
		pos++;
		code = code + -step - 475;
	}
}

}
