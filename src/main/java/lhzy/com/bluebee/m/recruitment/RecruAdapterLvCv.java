/*
 * Backs a list of CV entries that can switch into a multi-select mode. Incoming DataCvDeatil items
 * are wrapped in MyData along with a selection flag; setData replaces the contents, addData
 * appends, and both refresh the list. Selection state lives in the per-row flags, the mSelectedNum
 * count and the mIsALLChoice flag. Checkbox clicks in getView update the first two and then call
 * sendALLChoiceChanged, which reports to the RecruCvListAdapterCallBack only when the all-selected
 * state flips. Row clicks outside selection mode go to the same callback's onClick.
 */
package lhzy.com.bluebee.m.recruitment;

import android.content.Context;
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

import app.ui.NetworkImageView;
import app.ui.ImageCacheManager;

public class RecruAdapterLvCv extends BaseAdapter {

	private List<MyData> mDataList;
	private LayoutInflater mLf;
	private SimpleDateFormat mSdf = new SimpleDateFormat(decodeString(17, 0, 36960));
	/**
	 * Display width read once in the constructor; getView forces every row's data layout to this
	 * width.
	 */
	private int mWidth;
	private boolean mShowListSelected = false;
	/**
	 * Together with mSelectedNum, tracks whether every row is selected; sendALLChoiceChanged
	 * compares mSelectedNum with the list size to update it.
	 */
	private boolean mIsALLChoice;
	private int mSelectedNum;
	Context mContext;
	/**
	 * Pairs one CV with the selection flag that its row's checkbox shows.
	 */
	public static class MyData{
		public DataCvDeatil data;
		public boolean bIsSelected;
	}
	
	static class ViewHolder {
		public LinearLayout mainLayout;
		public RelativeLayout checkBoxLayout;
		public RelativeLayout dataLayout;
		public CheckBox checkBox;
		public NetworkImageView icon;
		public TextView userName;
		public TextView jobName;
		public TextView info;
		public TextView deliveryDate;
		public TextView status;
	}

	public RecruAdapterLvCv(Context context) {
		mContext = context;
		mLf = (LayoutInflater) context.getSystemService(decodeString(1, 2, 36884));
		mDataList = new ArrayList<MyData>();
		WindowManager wm = (WindowManager) context.getSystemService(decodeString(35, 11, 36873));
		mWidth = wm.getDefaultDisplay().getWidth();
	}
	
	private RecruCvListAdapterCallBack mCB;
	
	public void setCallBack(RecruCvListAdapterCallBack cb){
		mCB = cb;
	}
	
	/**
	 * Replaces the contents with fresh, unselected wrappers. A null list just empties the adapter.
	 * mSelectedNum and mIsALLChoice are left as they were.
	 */
	public void setData(List<DataCvDeatil> list){
		List<MyData> tem;
		if(mDataList == null){
			mDataList = new ArrayList<MyData>();
		}
		mDataList.clear();
		if(list == null){
			notifyDataSetChanged();
			return;
		}
		tem = new ArrayList<MyData>();
		for(int i=0; i<list.size(); i++){
			MyData data = new MyData();
			data.data = list.get(i);
			data.bIsSelected = false;
			tem.add(data);
		}
		mDataList.addAll(tem);
		
		notifyDataSetChanged();
	}
	
	/**
	 * Appends new, unselected wrappers after the existing rows. A null list only triggers a
	 * refresh.
	 */
	public void addData(List<DataCvDeatil> list){
		List<MyData> tem;
		if(mDataList == null){
			mDataList = new ArrayList<MyData>();
		}
		if(list == null){
			notifyDataSetChanged();
			return;
		}
		tem = new ArrayList<MyData>();
		for(int i=0; i<list.size(); i++){
			MyData data = new MyData();
			data.data = list.get(i);
			data.bIsSelected = false;
			tem.add(data);
		}
		mDataList.addAll(tem);
		notifyDataSetChanged();
	}
	
	/**
	 * Entering or leaving selection mode zeroes the count and the all-selected flag. Leaving also
	 * clears every row flag through allSelected(false). Entering keeps the existing row flags even
	 * though the count restarts at 0.
	 */
	public void showListSelected(boolean bl){
		mShowListSelected = bl;
		mIsALLChoice = false;
		mSelectedNum = 0;
		if(!mShowListSelected){
			allSelected(mShowListSelected);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Sets every row flag to bl and the count to match. For example, with 4 rows, true gives
	 * mSelectedNum 4 and mIsALLChoice true. The callback is not invoked here.
	 */
	public void allSelected(boolean bl){
		if(bl){
			if(mDataList!=null){
				mSelectedNum = mDataList.size();
				mIsALLChoice = true;
			}
		}else{
			mSelectedNum = 0;
			mIsALLChoice = false;
		}
		if(mDataList != null && mDataList.size() > 0){
			for(int i=0; i<mDataList.size(); i++){
				mDataList.get(i).bIsSelected = bl;
			}
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Inverts each flag and derives the new count as size minus the old count; with 5 rows and 2
	 * selected the result is 3. mIsALLChoice is not touched.
	 */
	public void oppositeSelected(){
		if(mDataList!=null)
			mSelectedNum = mDataList.size()-mSelectedNum;
		if(mDataList != null && mDataList.size() > 0){
			for(int i=0; i<mDataList.size(); i++){
				mDataList.get(i).bIsSelected = !mDataList.get(i).bIsSelected;
			}
		}
		notifyDataSetChanged();
	}
	
	public void deleteSelected(){
		mSelectedNum = 0;
		if(mDataList != null && mDataList.size() > 0){
			// Walking from the end means removing index i never shifts the lower indexes that are
			// still to be visited.
			for(int i=mDataList.size()-1; i>=0; i--){
				if(mDataList.get(i).bIsSelected)
					mDataList.remove(i);
			}
		}
		notifyDataSetChanged();
	}
	
	public List<DataCvDeatil> getSelected(){
		List<DataCvDeatil> list = new ArrayList<DataCvDeatil>();
		if(mDataList != null && mDataList.size() > 0){
			// Walking backwards returns the selected CVs in reverse display order.
			for(int i=mDataList.size()-1; i>=0; i--){
				if(mDataList.get(i).bIsSelected)
					list.add(mDataList.get(i).data);
			}
		}
		return list;
	}
	
	public List<DataCvDeatil> getDataList(){
		List<DataCvDeatil> list = new ArrayList<DataCvDeatil>();
		if(mDataList != null && mDataList.size() > 0){
			for(int i=0; i<mDataList.size(); i++){
				list.add(mDataList.get(i).data);
			}
		}
		return list;
	}
	
	/**
	 * Fires onALLChoiceChanged only on a transition. With 3 rows and the flag true, a count of 2
	 * flips it to false and reports false. When the count reaches 3, the flag flips back and true
	 * is reported. An empty list with a count of 0 takes the else branch.
	 */
	private void sendALLChoiceChanged(){
		if(mDataList==null)
			return;
		
		if(mDataList.size() > mSelectedNum){
			if(mIsALLChoice){
				mIsALLChoice = false;
				if(mCB != null)
					mCB.onALLChoiceChanged(mIsALLChoice);
			}
		}else{
			if(!mIsALLChoice){
				mIsALLChoice = true;
				if(mCB != null)
					mCB.onALLChoiceChanged(mIsALLChoice);
			}
		}
	}
	
	@Override
	public int getCount() {
		if(mDataList!=null)
			return mDataList.size();
		else
			return 0;
	}

	@Override
	public Object getItem(int i) {
		if(mDataList!=null)
			return mDataList.get(i);
		else
			return null;
	}

	@Override
	public long getItemId(int i) {
		// The position doubles as the id.
		return i;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// New rows get a ViewHolder stored as the tag, and recycled rows reuse it, so findViewById
		// runs once per inflated view.
		if (convertView == null) {
			if (mLf != null) {
				convertView = mLf.inflate(
						R.layout.recruitment_cv_list_item,
						parent, false);
			}
			if (convertView != null) {
				holder = new ViewHolder();
				
				holder.mainLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_id_job_wanted_audition_list_adapter_item_main_layout);
				holder.checkBoxLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_id_job_wanted_audition_list_adapter_item_cb_layout);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.cb_id_job_wanted_audition_list_adapter_item_checkbox);
				holder.dataLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_id_job_wanted_audition_list_adapter_item_data_layout);
				
				holder.icon = (NetworkImageView) convertView.findViewById(R.id.recru_cv_item_icon);
				holder.userName = (TextView) convertView.findViewById(R.id.recru_cv_txt1);
				holder.jobName = (TextView) convertView.findViewById(R.id.recru_cv_txt2);
				holder.info = (TextView) convertView.findViewById(R.id.recru_cv_txt3);
				holder.deliveryDate = (TextView) convertView.findViewById(R.id.recru_cv_txt4);
				holder.status = (TextView) convertView.findViewById(R.id.recru_cv_txt5);
				
				convertView.setTag(holder);
			}
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if (null != holder) {
			// Any exception while binding, such as a null delivery date, is printed and the row is
			// returned partly filled.
			try {
				MyData myData = mDataList.get(position);
				if(myData != null){
					DataCvDeatil data = myData.data;
					if(data != null){
						if (holder.dataLayout != null) {
							//ajust width
							holder.dataLayout.getLayoutParams().width = mWidth;
							holder.dataLayout.postInvalidate();
			
							// A listener is attached on every bind and looks the row up again by
							// position at click time. Clicks are ignored while selection mode is
							// on.
							holder.dataLayout
									.setOnClickListener(new RelativeLayout.OnClickListener() {
										@Override
										public void onClick(View v) {
											if(!mShowListSelected){
												if(mCB != null){
													MyData tem = mDataList.get(position);
													if(tem!=null)
														mCB.onClick(position, tem.data);
												}
											}
										}
									});
						}
						
						// The checkbox column is shown only in selection mode; GONE removes its
						// space otherwise.
						int visibility = View.GONE;
						if(mShowListSelected){
							visibility = View.VISIBLE;
						}
						if(holder.checkBoxLayout != null){
							holder.checkBoxLayout.setVisibility(visibility);
						}
						if(holder.checkBox != null){
							// The stored flag is applied before the listener is attached. Because
							// a click toggles the CheckBox's own checked state, flipping the flag
							// and adjusting mSelectedNum keeps all three in step.
							holder.checkBox.setChecked(myData.bIsSelected);
							holder.checkBox.setOnClickListener(new View.OnClickListener(){
								@Override
								public void onClick(View v) {
									MyData tem = mDataList.get(position);
									if(tem != null){
										tem.bIsSelected = !tem.bIsSelected;
										if(tem.bIsSelected){
											mSelectedNum ++;
										}else{
											mSelectedNum --;
										}
									}
									sendALLChoiceChanged();
								}
							});
						}
						
						holder.icon.setDefaultImageResId(R.mipmap.bluebee);
						holder.icon.setImageUrl(data.getPhoto(), ImageCacheManager
								.getInstance().getDiskCache());
						holder.userName.setText(data.getUserName());
						holder.jobName.setText(data.getJobName());
						// Gender 1 selects one prefix, any other value selects the other. The
						// string then joins the age, a suffix, a separator, the education name and
						// the job-age name, using an empty string when the job-age name is null.
						String info = data.getGender() == 1 ?
								decodeString(16, 15, 6985) + data.getAge() + decodeString(16, 16, 13311) + decodeString(-1, 16, 36945) + data.getEducationName() + decodeString(-1, 16, 36945) + (data.getJobAgeName() != null ? data.getJobAgeName() : ""):
								decodeString(15, 15, 14093) + data.getAge() + decodeString(16, 16, 13311) + decodeString(-1, 16, 36945) + data.getEducationName() + decodeString(-1, 16, 36945) + (data.getJobAgeName() != null ? data.getJobAgeName() : "");
						holder.info.setText(info);
						
						String date = "";
						// Only strings longer than 10 characters are cut, keeping characters 5
						// through 9; shorter ones show an empty date.
						if(data.getDeliveryDate().length() > 10)			
							date = data.getDeliveryDate().substring(5, 10);
						
						holder.deliveryDate.setText(date);
						// Status 0 hides the label but keeps its space (INVISIBLE), while 1, 2 and
						// 20 show it with their own background. Any other value leaves whatever
						// text and visibility the recycled view last had.
						switch(data.getStatus()){
						case 0:
							holder.status.setText(decodeString(stringKey & 0xf7, 15, 10582));
							holder.status.setBackgroundResource(R.drawable.authentication_will_bg);
							holder.status.setVisibility(View.INVISIBLE);
							break;
						case 1:
							holder.status.setText(decodeString(0, 15, 12942));
							holder.status.setBackgroundResource(R.drawable.authentication_personal_bg);
							holder.status.setVisibility(View.VISIBLE);
							break;
						case 2:
							holder.status.setText(decodeString(33, 15, 0));
							holder.status.setBackgroundResource(R.drawable.authentication_share_bg);
							holder.status.setVisibility(View.VISIBLE);
							break;
						case 20:
							holder.status.setText(decodeString(-1, 15, stringKey | 0x2d84));
							holder.status.setBackgroundResource(R.drawable.authentication_business_bg);
							holder.status.setVisibility(View.VISIBLE);
							break;
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;
	}
	
	/**
	 * Implemented by the screen that owns the list: onClick receives the tapped row in normal
	 * mode, and onALLChoiceChanged receives each flip of the all-selected state.
	 */
	public interface RecruCvListAdapterCallBack{
		public void onClick(int position, DataCvDeatil data);
		public void onALLChoiceChanged(boolean bIsALLChoice);
	}
	private static final short encodedChars[] = {
        55, 38, -4, -41, 9009, 8255, 1819, 1854, 1820, 1836, 
        1829, 1809, 1840, 1835, 1822, 1836, 1819, 1849, 1815, 1843, 
        -21022, -28130, 1830, 1870, 1830, 1816, 1881, 1830, 1753, 1830, 
        1830, 1830, 1875, 1830, 28129, -24446, 1830, 27815, -2740, 5895, 
        1816, 1835, 1820, 1841, 1838
    }
;
	private static int stringKey = 42;
	
	// Decodes an obfuscated string from the encoded table
	private static String decodeString(int start, int lengthDelta, int seed) {
        int length = 17 - lengthDelta;
        short[] source = encodedChars;
        int index = start + 4;
        int count = 0;
        int value = 36992 - seed;
        char[] chars = new char[length];
        if(source == null)
            value = value + index - 1830;
        
        while(true)
        {
            index++;
            chars[count++] = (char)value;
            if(count == length)
                return (new String(chars)).intern();
            value = value + source[index] - 1830;
        }
    }
}
