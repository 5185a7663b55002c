/*
 * Binds a list of job postings to rows that show title, salary, a short date and a view count,
 * each with a right button. Tapping that button stores the row's position in the static mPosition
 * and opens one of four pop menus, chosen by RecruitmentManageFragment.currentPage (0 to 3). Each
 * menu listener acts on the job at mPosition in RecruitmentManager's list for that same page, not
 * in this adapter's mList. Delete choices show the single mWaitingDialog, and the removal request
 * is sent only from OnClick when it is confirmed, so mPosition and currentPage must not change
 * between showing and confirming.
 */
package lhzy.com.bluebee.m.recruitment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import lhzy.com.bluebee.R;

import app.ui.AppStorage;
import app.ui.ChoiceDialog;
import app.ui.FragmentRegistry;
import app.ui.RecruitmentManageFragment;
import app.ui.WaitingDialog;

/**
 * Adapter for the job-management list. Each row's right button opens a pop menu picked by
 * RecruitmentManageFragment.currentPage, and every delete goes through one shared confirmation dialog.
 */
public class RecruAdapterLvJobsMgr extends BaseAdapter implements WaitingDialog.DialogClickListener,WaitingDialog.BackListener{
	
	/**
	 * Table read by decodeString; each entry shifts the running character value to produce the
	 * next character.
	 */
	private static final short[] encodedStrings={92,35,77,41,3137,9726,9691,9725,9709,9716,9736,9705,9710,9723,9709,9726,9696,9730,9702,14332,427,17095,12141,-7761,-17096,17095};
	/**
	 * Masked with 0x7 in the constructor, so the start argument there is 0x61 & 7 = 1.
	 */
	private static int decodeSeed=0x61;
	
	/**
	 * Event id given to mWaitingDialog and checked in OnClick, so only this dialog's buttons
	 * trigger a removal.
	 */
	private final int DIALOG_EVENT_DELETE = 10001;
	
	private List<View> mViewList;
	private List<DataJobsItemDetails> mList;
	private LayoutInflater mLf;

	private Context mContext;
	
	/**
	 * Static, so it is shared by every adapter instance: written by a row click, read later by the
	 * menu listeners and by OnClick, and it always refers to the last row tapped.
	 */
	private static int mPosition;
	/**
	 * Built once in the constructor and reused for every delete confirmation; shown by the menu
	 * listeners and dismissed in OnClick or BackEvent.
	 */
	private WaitingDialog mWaitingDialog;
	private WaitingDialog mWaitingDialog2;
	private LinearLayout mRightBtn;
	
	private ChoiceDialog.ChoiceDialogListener mDlgListenerRecruing;
	private ChoiceDialog.ChoiceDialogListener mDlgListenerChecking;
	private ChoiceDialog.ChoiceDialogListener mDlgListenerNotPassed;
	private ChoiceDialog.ChoiceDialogListener mDlgListenerOffShelfed;

	public RecruAdapterLvJobsMgr(Context context) {
		mContext = context;
		mViewList = new ArrayList<View>();
		mLf = (LayoutInflater) mContext.getSystemService(decodeString(0,0x7802,decodeSeed&0x7).intern());
		// Listeners are created before the dialog, so they exist before any row can be clicked.
		createDialogListener();
		mWaitingDialog = new WaitingDialog(mContext, WaitingDialog.DialogStyle.Dialog_TextBtn, null,
				decodeString(8,4671,0xF).intern(), DIALOG_EVENT_DELETE, decodeString(13,9368,0x0).intern(), null,decodeString(13,0x0,0x15).intern());
		mWaitingDialog.setDialogClickListener(this);
		mWaitingDialog.setBackListener(this);
		
	}
	
	/**
	 * Keeps the caller's list reference as given; nothing here notifies the list view, so rows
	 * change only when getView runs again.
	 */
	public void setList(List<DataJobsItemDetails> list){
		mList = list;
		
	}
	
	@Override
	public int getCount() {
		// A null list gives zero rows instead of an exception.
		if(mList != null){
			return mList.size();	
		}else{
			return 0;
		}
		
	}

	@Override
	public Object getItem(int position) {
		if(mList != null){
			return mList.get(position);
		}else{
			return null;
		}
		
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so rows cannot be told apart by id.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = null;
		ViewHolder holder = null;
		// Inflates and wires a row only when there is no recycled view; otherwise the holder
		// cached in the tag is reused.
		if(convertView == null){
			if(mLf != null){
				view = mLf.inflate(R.layout.recruitment_job_mgr_list_item,parent, false);
			}
			if(view != null){
				holder = new ViewHolder();
				holder.jobNameText = (TextView)view.findViewById(R.id.job_name);
				holder.salaryText = (TextView) view.findViewById(R.id.salary_name);
				holder.dataText = (TextView) view.findViewById(R.id.data_name);
				holder.attentionText = (TextView) view.findViewById(R.id.attention_name);
				holder.rightButton = (LinearLayout) view.findViewById(R.id.right_btn);
				// The button's view id carries the row position so the shared click listener can
				// recover it; it is reset on every bind below.
				holder.rightButton.setId(position);
				holder.rightButton.setOnClickListener(new View.OnClickListener(){
					private final byte[] clickKeys = {51, 94, -120, 25, -5, -5, -21, 21, -5, -5};
					private int clickSeed = 253;

					@Override
					public void onClick(View v) {
						// Reads the position from the id written during the latest bind, so a
						// recycled row reports the row it currently shows.
						mPosition = v.getId();
						
						// clickSeed is 253, so first = 253 & 3 = 1 and second = 0.
						int first = clickSeed & 3;
						int second = first - 1;
						AppStorage.logError(decodeClickString(first, second, second).intern(), decodeClickString(0, 1, 1).intern()+mPosition);
						// Picks the menu and its listener by current page; any value outside 0 to
						// 3 shows nothing.
						switch(RecruitmentManageFragment.currentPage){
						case 0:
							RecruDlgPopMenuMgr.getInstance(mContext).showDlgPopMenu(RecruDlgPopMenuMgr.Enum_Dlgpopmenu_Tags.Dlgpopmenu_tag_Recruing, false, mDlgListenerRecruing);
							break;
						case 1:
							RecruDlgPopMenuMgr.getInstance(mContext).showDlgPopMenu(RecruDlgPopMenuMgr.Enum_Dlgpopmenu_Tags.Dlgpopmenu_tag_Checking, false, mDlgListenerChecking);
							break;
						case 2:
							RecruDlgPopMenuMgr.getInstance(mContext).showDlgPopMenu(RecruDlgPopMenuMgr.Enum_Dlgpopmenu_Tags.Dlgpopmenu_tag_NotPassed, false, mDlgListenerNotPassed);
							break;
						case 3:
							RecruDlgPopMenuMgr.getInstance(mContext).showDlgPopMenu(RecruDlgPopMenuMgr.Enum_Dlgpopmenu_Tags.Dlgpopmenu_tag_OffShelfed, false, mDlgListenerOffShelfed);
							break;
						}
					
					
				}

					// Decodes an obfuscated string from clickKeys.
					private String decodeClickString(int base, int start, int size) {
						// Builds size * 2 + 3 bytes: the first is base * 70 + 42, and each later
						// byte is the previous one minus a clickKeys entry minus 5, read from
						// index 8 - start * 4. clickKeys is final and set inline, so the null
						// branch is never taken.
						int value = base * 70 + 42;
						int index = 8 - start * 4;
						int pos = 0;
						int length = size * 2 + 3;
						byte[] table = clickKeys;
						byte[] out = new byte[length];
						int last = length - 1;
						if (table == null) {
							int previous = index;
							index++;
							value = previous + -last - 5;
						}
						while (true) {
							out[pos] = (byte) value;
							if (pos++ == last) {
								return new String(out, 0);
							}
							byte step = table[index];
							index++;
							value = value + -step - 5;
						}
					}
				});
				
			}
			view.setTag(holder);
		}else{
			view = convertView;
			holder = (ViewHolder) view.getTag();
		}
		// Rewritten on every bind because a recycled row may now stand for a different position.
		holder.rightButton.setId(position);
		holder.jobNameText.setText(mList.get(position).getTitle());
		holder.salaryText.setText(mList.get(position).getSalaryName());
		
		String data = "";
		// Needs more than 10 characters and takes characters 5 to 9; for text shaped like
		// "YYYY-MM-DD hh:mm" that yields "MM-DD". Otherwise dataText is not set on this pass.
		if(mList.get(position).getOperateDate()!= null && mList.get(position).getOperateDate().length()>10){
			data = mList.get(position).getOperateDate().substring(5,10);
			holder.dataText.setText(data);
		}
	
		// Concatenating with "" makes a String; passing the number alone to setText would be taken
		// as a resource id.
		holder.attentionText.setText(""+mList.get(position).getViews());
		
		return view;
	}
	
	private void createDialogListener() {
		
		mDlgListenerRecruing = new ChoiceDialog.ChoiceDialogListener() {
			private final byte[] recruingKeys = {67, 21, 100, 4, 0, 0, 31, -5, -36, 26, -26, 0, 0, 0, 0, -10, 15, 0, 0, 11,
					-26, 37, -13, -25, -5};
			private int recruingSeed = 137;

			@Override
			public void onChoiceSelected(int index, String tag, int id, int subId, String text, int param, int[] array,
					String[] stringArray) {

				// Each choice first checks mPosition against the size of RecruitmentManager's list
				// for the current page before using it.
				switch(index){
				case 0:
					// 简历管理
					if(mPosition < RecruitmentManager.getInstance(mContext).getRecruJobsList(RecruitmentManageFragment.currentPage).size()){
					
						Bundle data = new Bundle();
						// The Bundle key and log texts are built through decodeRecruingString,
						// with arguments taken from entries of recruingKeys.
						int keyIndex = recruingKeys[16] + 1;
						data.putLong(decodeRecruingString(2, keyIndex, keyIndex + 1).intern(), (RecruitmentManager.getInstance(mContext).getRecruJobsList(RecruitmentManageFragment.currentPage)).get(mPosition).getJob());
						byte first = recruingKeys[4];
						String positionTag = decodeRecruingString(first, first | 0x23, 7).intern();
						byte second = recruingKeys[4];
						AppStorage.logError(positionTag, decodeRecruingString(6, second, second | 9).intern()+mPosition);
						byte third = recruingKeys[4];
						String jobTag = decodeRecruingString(third, third | 0x23, 7).intern();
						int jobLength = -recruingKeys[7];
						byte fourth = recruingKeys[4];
						AppStorage.logError(jobTag, decodeRecruingString(jobLength, fourth, fourth).intern()+(RecruitmentManager.getInstance(mContext).getRecruJobsList(RecruitmentManageFragment.currentPage)).get(mPosition).getJob());
						// Opens CV management with the selected job's id in the Bundle.
						FragmentRegistry.getInstance().switchFragment(FragmentRegistry.FragmentId.RECURITMENT_CV_MGR_FRAGMENT, false, data, true);
					}
					break;
				case 1:
					// 刷新
					if (mPosition < RecruitmentManager.getInstance(mContext).getRecruJobsList(RecruitmentManageFragment.currentPage).size()) {
						RecruitmentManager.getInstance(mContext).sendRequestForRecruJobOperationRefresh(
								(RecruitmentManager.getInstance(mContext).getRecruJobsList(RecruitmentManageFragment.currentPage))
										.get(mPosition).getJob());
					}
					break;
				case 2:
					// 下架
					if (mPosition < RecruitmentManager.getInstance(mContext).getRecruJobsList(RecruitmentManageFragment.currentPage).size()) {
						RecruitmentManager.getInstance(mContext).sendRequestForRecruJobOperationChangeStatus(
								(RecruitmentManager.getInstance(mContext).getRecruJobsList(RecruitmentManageFragment.currentPage))
										.get(mPosition).getJob(),
								0);
					}
					break;
				case 3:
					// 删除
					if (mPosition < RecruitmentManager.getInstance(mContext).getRecruJobsList(RecruitmentManageFragment.currentPage).size()) {
						// Only asks for confirmation; the removal itself is sent from OnClick.
						mWaitingDialog.show();
					}
					break;
				}
				
			}

			// Decodes an obfuscated string from recruingKeys.
			private String decodeRecruingString(int size, int base, int start) {
				// Produces size + 3 bytes: the first is base * 2 + 42, and each later byte adds
				// the next recruingKeys entry, starting at index start + 4.
				int value = base * 2 + 42;
				int length = size + 3;
				int index = start + 4;
				byte[] table = recruingKeys;
				int pos = 0;
				byte[] out = new byte[length];
				int last = length - 1;
				if (table == null) {
					value = index + value;
					index++;
				}
				while (true) {
					out[pos] = (byte) value;
					if (pos == last) {
						return new String(out, 0);
					}
					byte step = table[index];
					pos++;
					value += step;
					index++;
				}
			}
		};
		
		
		mDlgListenerChecking = new ChoiceDialog.ChoiceDialogListener() {
			@Override
			public void onChoiceSelected(int index, String tag, int id, int subId, String text, int param, int[] array,
					String[] stringArray) {

				// Ignores index: any choice immediately sends a remove request for the job at
				// mPosition, with no size check and no confirmation.
				RecruitmentManager.getInstance(mContext).sendRequestForRecruJobOperationRemove(
						(RecruitmentManager.getInstance(mContext).getRecruJobsList(RecruitmentManageFragment.currentPage))
								.get(mPosition).getJob());
			}
		};
		
		mDlgListenerNotPassed = new ChoiceDialog.ChoiceDialogListener() {
			private final byte[] notPassedKeys = {12, 67, 46, -51, -31, 15, 17, -31, 19, 31, 11};
			private int notPassedSeed = 135;

			@Override
			public void onChoiceSelected(int index, String tag, int id, int subId, String text, int param, int[] array,
					String[] stringArray) {

				switch(index){
				case 0:
					// 重新编辑
					Bundle data = new Bundle();
					// Puts a flag of 1 and the job id in the Bundle, then opens the job issue
					// screen with it.
					data.putInt(decodeNotPassedString(0, 0, 0).intern(), 1);
					// notPassedSeed is 135, so keyStart = 135 & 1 = 1.
					int keyStart = notPassedSeed & 1;
					data.putLong(decodeNotPassedString(keyStart, keyStart, keyStart).intern(), (RecruitmentManager.getInstance(mContext).getRecruJobsList(RecruitmentManageFragment.currentPage)).get(mPosition).getJob());
					FragmentRegistry.getInstance().switchFragment(FragmentRegistry.FragmentId.RECURITMENT_JOB_ISSUE_FRAGMENT, false, data, true);
					break;
				case 1:
					// 删除
					mWaitingDialog.show();
					break;
				}
				
			}

			// Decodes an obfuscated string from notPassedKeys.
			private String decodeNotPassedString(int start, int base, int size) {
				// Produces size + 4 bytes: the first is 84 - base * 10, and each later byte is the
				// previous one minus a notPassedKeys entry plus 6, read from index start * 3 + 4.
				byte[] table = notPassedKeys;
				int pos = 0;
				int index = start * 3 + 4;
				int value = 84 - base * 10;
				int length = size + 4;
				byte[] out = new byte[length];
				if (table == null) {
					index++;
					value = length + -value + 6;
				}
				while (true) {
					out[pos++] = (byte) value;
					if (pos == length) {
						return new String(out, 0);
					}
					byte step = table[index];
					index++;
					value = value + -step + 6;
				}
			}
		};
		
		
		mDlgListenerOffShelfed = new ChoiceDialog.ChoiceDialogListener() {
			@Override
			public void onChoiceSelected(int index, String tag, int id, int subId, String text, int param, int[] array,
					String[] stringArray) {

				switch(index){
				case 0:
					// 上架
					RecruitmentManager.getInstance(mContext).sendRequestForRecruJobOperationChangeStatus(
							(RecruitmentManager.getInstance(mContext).getRecruJobsList(RecruitmentManageFragment.currentPage))
									.get(mPosition).getJob(),
							1);
					break;
				case 1:
					// 删除
					mWaitingDialog.show();
					break;
				}
				
				
			}
		};
	}


	@Override
	public void OnClick(int buttonIndex, int dialogEventType) {
		switch (dialogEventType) {
		case DIALOG_EVENT_DELETE:
			switch (buttonIndex) {
			case 1:
				// 取消
				if (mWaitingDialog != null) {
					mWaitingDialog.dismiss();
				}
				break;
				
			default:
				// 删除
				mWaitingDialog.dismiss();
				RecruitmentManager.getInstance(mContext).sendRequestForRecruJobOperationRemove(
						(RecruitmentManager.getInstance(mContext).getRecruJobsList(RecruitmentManageFragment.currentPage))
								.get(mPosition).getJob());
				break;
			}
			break;
		}
	}

	@Override
	public void BackEvent() {
		// Back only closes the dialog; nothing is sent.
		if (mWaitingDialog != null) {
			mWaitingDialog.dismiss();
		}
	}
	
	// Decodes an obfuscated string from encodedStrings.
	private static String decodeString(int offset, int base, int start) {
		// Builds 15 - offset characters: the first is 30830 - base, and each later character is
		// the previous one minus encodedStrings[index] plus 9715, with index starting at start +
		// 4. The table is a static initialised array, so the null branch is never taken.
		int length = 15 - offset;
		int value = 30830 - base;
		int pos = 0;
		int index = start + 4;
		short[] table = encodedStrings;
		char[] chars = new char[length];
		int last = length - 1;
		if (table == null) {
			value = index + -value + 9715;
			index++;
		}
		while (true) {
			chars[pos] = (char) value;
			if (pos++ == last) {
				return new String(chars);
			}
			value = value + -table[index] + 9715;
			index++;
		}
	}
	
	/**
	 * Caches the row's child views so a recycled row skips the findViewById lookups.
	 */
	static class ViewHolder {
		TextView jobNameText;
		TextView salaryText;
		TextView dataText;
		TextView attentionText;
		LinearLayout rightButton;

		private ViewHolder() {}
	}

}
