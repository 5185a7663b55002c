/*
 * Screen for writing a community post made of text, one to three groups, photos and an address.
 * loadData restores a draft from shared data blocks, and the group list is fetched once the entry
 * animation ends. Each edit is written into the BlockDataCommunityPublish draft as it happens:
 * text through a watcher, plus group labels, the address and photos. publish sends that draft
 * after checkInput validates it. A single bottom input panel hosts the group, picture and location
 * views, only one of them visible at a time, and it hides again when the text box is touched.
 */
package app.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.community.BlockDataCommunityPublish;
import lhzy.com.bluebee.m.community.CommunityDataManager;
import lhzy.com.bluebee.m.community.CommunityNetworkManager;
import lhzy.com.bluebee.m.community.DataAGroup;
import lhzy.com.bluebee.m.other.BlockDataPicChoice;
import lhzy.com.bluebee.m.other.OtherNewDataManager;

public class CommunityPublishFragment extends BaseFragment implements
		View.OnClickListener {

	private EditText contentEdit;

	private ImageView addGroupButton;

	private ImageView cameraButton;

	private ImageView galleryButton;

	private ImageView positionButton;

	/**
	 * The child of inputPanel that is currently visible; showPanel hides it before showing the
	 * next one.
	 */
	private View currentPanel;

	private RelativeLayout inputPanel;

	private GroupListView groupView;

	private PicturePickerView pictureView;

	private LinearLayout groupContainer;

	private TextView addressView;

	private LocationPickerView positionView;

	private BlockDataCommunityPublish publishData;

	private BlockDataPicChoice picChoiceData;

	private Toast toast;

	/**
	 * Set in takePhoto as the camera's output target and read back in onActivityResult when
	 * request code 2 returns OK.
	 */
	private String currentPhotoPath;

	/**
	 * Touching the text box hides the input panel and switches the window to resize mode so the
	 * keyboard shrinks the layout. Returning false lets the EditText still handle the touch and
	 * take focus.
	 */
	private View.OnTouchListener touchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			if (view == contentEdit && inputPanel != null) {
				inputPanel.setVisibility(View.GONE);
				mActivity.getWindow().setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			}
			return false;
		}
	};

	/**
	 * Adds a label only while the label container is empty, so a pick from the list attaches at
	 * most one group at a time. position indexes publishData's full group list, the same list that
	 * onAnimationFinished gives to groupView.
	 */
	private GroupListView.OnGroupSelectListener groupItemListener = new GroupListView.OnGroupSelectListener() {
		@Override
		public void onGroupSelected(int position) {
			int count = 0;
			if (groupContainer != null) {
				count = groupContainer.getChildCount();
			}

			if (count < 1 && publishData != null) {
				List<DataAGroup> groups = publishData.getAllGroups();
				addGroupLabel(groups.get(position), -1);
			}
		}
	};

	private LocationPickerView.LocationSelectListener positionItemListener = new LocationPickerView.LocationSelectListener() {
		@Override
		public void onAddressLocated(String address, LatLng location) {
		}

		@Override
		public void onItemSelected(String address) {
			// Ignores an empty address; otherwise it shows the address and stores it on the draft
			// as the exact address.
			if (address == null || address.length() <= 0 || addressView == null) {
				return;
			}

			if (address != null && addressView != null) {
				addressView.setText(address);
				if (publishData != null) {
					publishData.setExactAddress(address);
				}
			}
		}
	};

	/**
	 * An index of -1 marks a new pick: it is dropped when checkSelectGroup returns false for its
	 * id, and otherwise added to the draft, whose returned index goes into the label's tag. A
	 * non-negative index comes from loadData for a group already in the draft, so it is used as is
	 * and not added twice. Example: restoring two saved groups calls this with 0 and 1.
	 */
	private void addGroupLabel(DataAGroup group, int index) {
		if (group == null || groupContainer == null) {
			return;
		}
		if (publishData != null && index==-1 && !publishData.checkSelectGroup(group.getId())) {
			return;
		}
		View groupLabel = mInflater.inflate(
				R.layout.community_publish_group_itemlabel, null, false);
		if (groupLabel != null) {
			TextView textView = (TextView) groupLabel.findViewById(R.id.tv_label);
			if (textView != null && group.getName() != null) {
				textView.setText(group.getName());
			}

			int selectGroupIndex = -1;
			if (index==-1) {
				selectGroupIndex = publishData != null ? publishData.addSelectGroup(group) : -1;
			}else{
				selectGroupIndex=index;
			}
			ImageView deleteButton = (ImageView) groupLabel
					.findViewById(R.id.iv_close);
			if (deleteButton != null) {
				// The tag carries both the label view and its selection index, so the click
				// handler can remove the right view and the right draft entry.
				GroupTag tag = new GroupTag();
				tag.view = groupLabel;
				tag.index = selectGroupIndex;
				deleteButton.setTag(tag);
				deleteButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						GroupTag tag = (GroupTag) view.getTag();
						if (tag == null) {
							return;
						}

						// 从界面中删除
						if (tag.view != null) {
							groupContainer.removeView(tag.view);
						}

						if (publishData != null) {
							publishData.removeSelectGroup(tag.index);
						}
					}
				});
			}
		}
		groupContainer.addView(groupLabel);

	}

	@Override
	public void onLoadResources(ViewGroup container) {
		// The fragment name and AppStorage.rootDir are both set from the same decodeString call.
		mFragmentName = decodeString(10,33,35); 
		AppStorage.rootDir = decodeString(10,33,35);
		// Without an inflater or an inflated layout nothing is bound and the waiting dialog is
		// never created, which is why later code checks mWaitingDialog for null.
		if (mInflater == null) {
			return;
		}
		mContentView = mInflater.inflate(R.layout.community_publish, container,
				false);
		if (mContentView == null) {
			return;
		}
		LinearLayout left = (LinearLayout) mContentView
				.findViewById(R.id.titlebar_left_btn);
		if (left != null) {
			left.setOnClickListener(this);

			TextView title = (TextView) mContentView
					.findViewById(R.id.titlebar_title);
			if (title != null) {
				title.setText(R.string.community_publish_text_title);
			}
		}
		LinearLayout right = (LinearLayout) mContentView
				.findViewById(R.id.titlebar_right_btn);
		// Unlike the left button, this one is used without a null check, so the layout must
		// contain titlebar_right_btn.
		right.setOnClickListener(this);
		ImageView rightImage = (ImageView) right
				.findViewById(R.id.titlebar_right_img);
		if (rightImage != null) {
			rightImage.setVisibility(View.VISIBLE);
			rightImage.setImageResource(R.mipmap.title_right);
		}

		// bindViews must run before loadData, which writes into the views it finds.
		bindViews();
		loadData();
		mWaitingDialog = new WaitingDialog(mActivity,
				WaitingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null,
				null);
	}

	@Override
	public void onAnimationFinished() {
		// A spinner covers the group request. groupView is filled only on success, by reading the
		// group list from publishData, which was passed to the request.
		if (mWaitingDialog != null) {
			mWaitingDialog.show();
		}

		HistoryRpcHelper.RpcCallback callback = new HistoryRpcHelper.RpcCallback() {
			@Override
			public void onSuccess(String cancelFlag) {
				if (mWaitingDialog != null) {
					mWaitingDialog.dismiss();
				}
				if (groupView != null && publishData != null) {
					groupView.setGroups(publishData.getAllGroups());
				}
			}

			@Override
			public void onFailure(int reason, int what, String errorMessage) {

			}
		};
		CommunityNetworkManager
				.retuqestGroups(callback, decodeString(12,54,35), mActivity, publishData);
	}

	@Override
	public void onFragmentShow() {

	}

	@Override
	public void onFragmentHide() {
	}

	@Override
	public boolean goBack() {
		// Closes the keyboard and clears the cached state of both data blocks before leaving.
		closeKeyboard();
		if (publishData != null) {
			publishData.cleanCache();
		}
		if (picChoiceData != null) {
			picChoiceData.cleanCache();
		}
		return false;
	}

	@Override
	public void doCleanMemory(int level) {

	}

	@Override
	public void cleanHandler() {
		// Sets the window back to pan mode, which the text-box touch handler had switched to
		// resize, before the base cleanup runs.
		mActivity
				.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		super.cleanHandler();
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		switch (id) {
		case R.id.titlebar_left_btn:
			mFragmentManager.popFragment();
			break;
		case R.id.titlebar_right_btn:
			// Publishes only after validation passes; checkInput shows its own error when it
			// fails.
			if (checkInput()) {
				publish();
			}
			break;
		case R.id.tv_addgroup:
			showPanel(groupView);
			break;
		case R.id.tv_camera: {
			// Caps a post at 9 pictures: with 9 or more already selected, the camera is not opened
			// and a short toast is shown instead.
			if (publishData != null && publishData.getSelectPicsCount() >= 9) {
				Toast.makeText(mActivity, decodeString(-encodedChars[2],0,26336), Toast.LENGTH_SHORT).show();
				break;
			}
			takePhoto();
			showPanel(pictureView);
		}
			break;
		case R.id.tv_gallery: {
			pictureView.setVisibility(View.VISIBLE);
			showPanel(pictureView);
		}
			break;
		case R.id.tv_position: {
			// Starts locating before showing the panel; the results arrive through
			// positionItemListener.
			if (positionView != null) {
				positionView.startLocating();
				showPanel(positionView);
			}
		}
			break;
		default:
			break;
		}
	}

	/**
	 * Hides the keyboard, reveals the shared panel and swaps its visible child. If inputPanel is
	 * missing, nothing is shown and currentPanel stays unchanged.
	 */
	private void showPanel(View targetView) {
		if (targetView == null) {
			return;
		}
		closeKeyboard();
		if (inputPanel != null) {
			inputPanel.setVisibility(View.VISIBLE);

			if (currentPanel != null) {
				currentPanel.setVisibility(View.GONE);
			}
			targetView.setVisibility(View.VISIBLE);
			currentPanel = targetView;
		}
	}

	private void bindViews() {
		if (mContentView == null) {
			return;
		}
		contentEdit = (EditText) mContentView.findViewById(R.id.et_input);
		addGroupButton = (ImageView) mContentView
				.findViewById(R.id.tv_addgroup);
		cameraButton = (ImageView) mContentView.findViewById(R.id.tv_camera);
		galleryButton = (ImageView) mContentView.findViewById(R.id.tv_gallery);
		positionButton = (ImageView) mContentView.findViewById(R.id.tv_position);

		inputPanel = (RelativeLayout) mContentView
				.findViewById(R.id.rl_viewcontainer);
		groupContainer = (LinearLayout) mContentView
				.findViewById(R.id.ll_grouplabel);
		addressView = (TextView) mContentView.findViewById(R.id.tv_address);
		groupView = (GroupListView) mContentView.findViewById(R.id.v_group);
		pictureView = (PicturePickerView) mContentView
				.findViewById(R.id.v_picture);
		positionView = (LocationPickerView) mContentView
				.findViewById(R.id.v_position);

		if (addGroupButton != null) {
			addGroupButton.setOnClickListener(this);
		}
		if (cameraButton != null) {
			cameraButton.setOnClickListener(this);
		}
		if (galleryButton != null) {
			galleryButton.setOnClickListener(this);
		}
		if (positionButton != null) {
			positionButton.setOnClickListener(this);
		}
		if (contentEdit != null) {
			contentEdit.setOnTouchListener(touchListener);
			// Input is capped at 300 characters before the watcher below sees it.
			InputFilter[] filters = {new InputFilter.LengthFilter(300)};
			contentEdit.setFilters(filters);
			contentEdit.addTextChangedListener(new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence edits, int start, int count,
						int after) {
				}

				@Override
				public void onTextChanged(CharSequence edits, int start, int before,
						int count) {
					if(edits != null){
						String contentString = edits.toString();
						// start and count describe the newly inserted span. Example: typing two
						// chars at offset 5 checks substring(5, 7); if that holds an invalid char,
						// both are cut out, the box is reset and the cursor is put back at 5. The
						// setText call re-enters this watcher with the cleaned text.
						String filterText = contentString.substring(start, start+count);
						if(TextValidator.containsInvalidChars(filterText)){
							StringBuffer finalText = new StringBuffer(contentString);
							finalText=finalText.delete(start, start+count);
							contentEdit.setText(finalText.toString());
							contentEdit.setSelection(start);
						}
					}
				}

				@Override
				public void afterTextChanged(Editable edits) {
					if(edits!=null){
						// Every edit is copied to the draft, so checkInput validates publishData's
						// content rather than the box itself; publishData must be non-null here.
						publishData.setContent(edits.toString());
					}
				}
			});
		}
		if (groupView != null) {
			groupView.setItemListener(groupItemListener);
		}
		if (positionView != null) {
			positionView.setItemListener(positionItemListener);
		}
			}

	/**
	 * Restores the draft from the two shared data blocks and stops early if either one is null.
	 */
	private void loadData() {
		CommunityDataManager dataFactory = CommunityDataManager
				.getInstance(mActivity);
		publishData = dataFactory.getBlockDataCommunityPublish();
		picChoiceData = OtherNewDataManager.getInstance(mActivity)
				.getBlockDataPicChoice();
		if (publishData == null || picChoiceData == null) {
			return;
		}

		// add labels
		List<DataAGroup> selectGroups = publishData.getSelectGroups();
		if (selectGroups != null && selectGroups.size() > 0) {
			for (int i = 0; i < selectGroups.size(); i++) {
				// Passing the list index marks these groups as existing selections, so
				// addGroupLabel does not add them to the draft again.
				addGroupLabel(selectGroups.get(i), i);
			}
		}

		// add images
		List<String> chosenPictures = picChoiceData.getPicChoiceList();
		if (chosenPictures != null && chosenPictures.size() > 0) {
			// Merges pictures chosen elsewhere into the draft before the draft's pictures are
			// listed for display.
			publishData.addSelectPictures(chosenPictures, true);
		}

		// view images
		List<String> selectedPictures = publishData.getSelectPictures(true);
		if (selectedPictures != null && selectedPictures.size() > 0 && pictureView != null) {
			showPanel(pictureView);
			pictureView.setVisibility(View.VISIBLE);
			pictureView.setPictures(selectedPictures);
		}
		// add content
		if (publishData.getContent() != null) {
			// Setting the text fires the watcher, which writes the same text back to the draft.
			contentEdit.setText(publishData.getContent());
		}

		if (publishData.getExactAddress() != null
				&& publishData.getExactAddress().length() > 0) {
			addressView.setText(publishData.getExactAddress());
		}
	}

	/**
	 * The output path joins decoded pieces, the app data directory and the current time in
	 * milliseconds, so each capture gets its own file name. It is kept in currentPhotoPath for
	 * onActivityResult, and request code 2 is the one checked there.
	 */
	private void takePhoto() {
		Intent intent = new Intent(decodeString(0,87,65));
		String dirPath = decodeString(27,96,70) + FileUtils.getAppDataDir(mActivity)
				+ decodeString(33,104,15) + decodeString(30,104,84) + decodeString(33,104,15)
				+ System.currentTimeMillis() + decodeString(30,90,14);
		intent.putExtra(decodeString(28,5,79), Uri.parse(dirPath));
		currentPhotoPath = dirPath;
		startActivityForResult(intent, 2);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results and any request code other than 2 fall through to the base handler.
		if (resultCode != Activity.RESULT_CANCELED) {
			switch (requestCode) {
			case 2: {
				// A non-OK result for code 2 returns here, which also skips the super call below.
				if (resultCode != Activity.RESULT_OK) {
					return;
				}
				if (currentPhotoPath != null && publishData != null) {
					// addSelectPicture returns the index of the stored picture, and the path read
					// back at that index is what the picture view shows.
					int index = publishData
							.addSelectPicture(currentPhotoPath, true);
					String path = publishData.getSelectPicture(index, true);
					pictureView.addPicture(path);
				}
			}
				break;
			default:
				break;
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Set from the moment the request is sent until either callback runs; the back handler cancels
	 * the request only while it is true.
	 */
	private boolean publishing = false;
	private void publish() {
		String content = "";
		if(contentEdit != null && publishData != null){
			// Copies the current text of the box into the draft before the draft is sent.
			content = contentEdit.getText().toString();
			publishData.setContent(content);
		}
		HistoryRpcHelper.RpcCallback callback = new HistoryRpcHelper.RpcCallback() {
			@Override
			public void onSuccess(String cancelFlag) {
				publishing = false;
				//清除本次发表问题的图片的缩略图
				if(publishData != null){
					publishData.clearSmallPics();
				}
				if (mWaitingDialog != null) {
					mWaitingDialog.dismiss();
				}
				// On success, this post's thumbnails are cleared, a message is shown and the
				// screen is popped.
				Toast.makeText(mActivity, decodePublishString(0,0,0).intern(), Toast.LENGTH_LONG).show();
				mFragmentManager.popFragment();
			}

			@Override
			public void onFailure(int reason, int what, String errorMessage) {
				publishing = false;
				if (mWaitingDialog != null) {
					mWaitingDialog.dismiss();
				}
				// On failure the screen and the draft stay in place, and errorMessage is shown as
				// received.
				Toast.makeText(mActivity, errorMessage, Toast.LENGTH_LONG)
						.show();
			}
		};
		publishing = true;
		if (mWaitingDialog != null) {
			WaitingDialog.BackListener backListener = new WaitingDialog.BackListener() {
				@Override
				public void BackEvent() {
					if(publishing){
						//调用接口取消发送请求
						CommunityNetworkManager.cancelRequestPublish();
					}
				}
			};
			mWaitingDialog.setBackListener(backListener);
			mWaitingDialog.show();
		}
		CommunityNetworkManager.requestPublish(callback, null,
				mActivity, publishData);
	}

	/**
	 * Rejects, in this order: empty content; content that is empty once every occurrence of a
	 * decoded string is removed (String.replace matches it literally, not as a regex); and a group
	 * count outside 1 to 3. Each failure focuses and shakes the view at fault and shows a toast.
	 * With no draft, it returns true.
	 */
	private boolean checkInput() {
		if (publishData != null) {
			String content = publishData.getContent();
			if (content == null || content.length() <= 0) {
				showError(contentEdit, decodeString(28,101,seed | 0x8b43));
				return false;
			}

			String trimPattern = decodeString(33,104,0);
			String trimmedContent = content.replace(trimPattern, "");
			if(trimmedContent == null || trimmedContent.length() <= 0){
				showError(contentEdit, decodeString(28,101,seed | 0x8b43));
				return false;
			}
			List<DataAGroup> groups = publishData.getSelectGroups();
			if (groups == null || groups.size() <= 0 || groups.size() > 3) {
				showError(addGroupButton, decodeString(28,10,seed | 0x8b43));
				return false;
			}
		}
		return true;
	}

	/**
	 * errorView must be non-null. Any earlier error toast is cancelled first so that quick
	 * repeated failures do not queue up messages.
	 */
	private void showError(View errorView, String errorMessage) {
		errorView.requestFocus();
		ShakeFeedback helper = new ShakeFeedback(mActivity);
		helper.shake(errorView);
		if (errorMessage != null && errorMessage.length() > 0) {
			if (toast != null) {
				toast.cancel();
			}
			toast = Toast.makeText(mActivity, errorMessage, Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * Stored as a button tag so the close handler can find the label view and its index into the
	 * draft's selected groups.
	 */
	static class GroupTag {
		public View view;

		public int index;

		private GroupTag() {
		}
	}
	/**
	 * Table read by decodeString; seed is used only in the end argument of the validation
	 * messages.
	 */
	private static final short[] encodedChars = {109, -111, -24, 64, -4191, -4214, -4209, -5130, 11712, -4238, -6818, 19530,
			-4209, -4209, -4199, -4163, -4195, -4206, -4266, -4212, -4197, -4219, -4196, -4220, -4203, -4200, -4201,
			-4152, -4269, -4198, -4205, -4211, -4198, -4155, -4257, -4208, -4223, -4195, -4212, -4205, -4142, -4233,
			-4210, -4194, -4212, -4204, -4232, -4178, -4204, -4221, -4210, -4207, -4203, -4193, -4250, -4204, -4206,
			-4214, -4199, -4201, -4217, -4211, -4167, -4225, -4218, -4210, -4190, -4220, -4207, -4157, -4236, -4219,
			-4195, -4208, -4213, -4250, -4204, -4206, -4214, -4199, -4201, -4217, -4211, -4165, -4243, -4187, -4216,
			-4203, -4216, -4195, -4172, -4250, -4189, -4212, -4212, -4198, -4215, -4212, -5248, 7346, 117, -15660,
			28501, -4212, -4205, -4202, -4211, -4205, -648, -2878, -15745, 660, 2797, 16889, -28501, -2124, -11191};
	private static int seed=148;

	private static final short[] publishChars = {34, -75, 123, -50, 7886, -7886, -4480, 3874, -5947};
	private static int publishSeed = 32;

	/**
	 * Builds a string of 34 - start chars. The first char is end + 32, and each following one adds
	 * -encodedChars[k] - 4206, where k starts at 108 - from and rises by one per char. Example:
	 * start 28 gives 6 chars that read entries 108 - from through 112 - from.
	 */
	private static String decodeString(int start,int from,int end){
		char[] chars=new char[34-start];
		int temp=end+32;
		int temp1=107-from;
		if(encodedChars==null){
			temp=chars.length-1-temp1-4206;
		}
		for(int i=0;i<chars.length;i++){
			chars[i]=(char)temp;
			temp1++;
			if(i==chars.length-1){
				break;
			}
			temp+=-encodedChars[temp1]-4206;
		}
		return new String(chars).intern();
	}

	/**
	 * Builds 6 - 4*start chars, starting at 24050 - 4*from; each following char adds
	 * publishChars[k] + 527, where k starts at 3*end + 4. The call with (0,0,0) gives 6 chars that
	 * read entries 4 through 8, the last entries of the table.
	 */
	private static String decodePublishString(int start,int from,int end){
		char[] chars=new char[6-start*4];
		int temp=24050-from*4;
		int temp1=end*3+4;
		if(publishChars==null){
			temp=temp1+temp+527;
			temp1++;
		}
		for(int i=0;i<chars.length;i++){
			chars[i]=(char)temp;
			if(i==chars.length-1){
				break;
			}
			temp=temp+publishChars[temp1]+527;
			temp1++;
		}
		return new String(chars);
	}
}
