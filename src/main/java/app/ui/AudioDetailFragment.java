/*
 * Shows the detail screen for one audio item: a header with a player, a vote block and a like
 * button, above a paged comment list with a comment box. Screen state lives in the shared
 * AudioDataManager. Requests go out through AudioRequestManager, and the results come back as
 * EventBus responses that redraw the views from that manager. Before opening a user page the
 * screen pushes a snapshot onto the manager's page stack. On the next load it pops that snapshot
 * to restore the radio id and playback position, so the bean is rebound without a fresh fetch.
 */
package app.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.social.userInfo.SocialUserInfoUIClr;
import lhzy.com.bluebee.m.society.audio.AudioCommentAdapter;
import lhzy.com.bluebee.m.society.audio.AudioDataManager;
import lhzy.com.bluebee.m.society.audio.AudioDetailUIInfo;
import lhzy.com.bluebee.m.society.audio.AudioEvent;
import lhzy.com.bluebee.m.society.audio.AudioRequestManager;
import lhzy.com.bluebee.m.society.audio.CommentBean;

/**
 * Each listener it implements is one of its own callbacks: title and comment clicks, the waiting
 * dialog's back key, pull-to-refresh, comment item actions, vote choices, player state and touch
 * dispatch.
 */
public class AudioDetailFragment extends BaseFragment implements View.OnClickListener, WaitingDialog.BackListener, PullRefreshLayout.OnRefreshListener, AudioCommentAdapter.AudioCommentCallBack, VoteView.VoteCallback, AudioPlayView.PlayStateListener, PullRefreshLayout.TouchCallback
{
	/**
	 * Tag attached to every request this screen sends, so cancelRequestByTag can drop all of them
	 * at once.
	 */
	public static final String requestTag = AudioDetailFragment.class.getName();

	private AudioRequestManager requestManager;
	private AudioDataManager dataManager;
	private View headerView;

	private LoadMoreListView listView;
	private PullRefreshLayout refreshLayout;
	private ImageView commentButton;
	private EditText commentEdit;
	private AudioCommentAdapter commentAdapter;
	private VoteView voteLayout;
	private ImageView praiseView;
	private TextView praiseNumView;
	private AudioPlayView playView;
	private ShareDialog shareDialog;

	/**
	 * A value of 0 means no radio is known yet; share, like, comment and vote-related clicks
	 * return early in that case.
	 */
	private long radioId = 0;
	/**
	 * Set from bindDetailData; when true, onAnimationFinished fetches the detail with the waiting
	 * dialog shown.
	 */
	private boolean needsFetch = true;
	private boolean paused = false;
	/**
	 * Id of the comment being replied to; 0 means a top-level comment, and it is reset to 0 after
	 * a send or when the empty box loses focus.
	 */
	private long replyId = 0;
	/**
	 * Last playback position reported by the player; cachePage stores it and bindDetailData
	 * resumes from it.
	 */
	private long playTime = 0;
	/**
	 * Read once by onStateChanged when media is prepared, then set back to true; false prepares
	 * the media without starting it.
	 */
	private boolean autoPlay = true;


	@Override
	public void onLoadResources(ViewGroup parent)
	{
		requestManager = new AudioRequestManager(mActivity, EventBus.getDefault());
		dataManager = AudioDataManager.getInstance(mActivity);
		// Runs before the arguments are read, so a bundle's id replaces the restored one;
		// Bundle.getLong returns 0 when the key is absent.
		restoreCachedData();
		mContentView = mInflater.inflate(R.layout.society_audio_detail, parent, false);

		listView = (LoadMoreListView) mContentView.findViewById(R.id.audio_detail_listvew);
		refreshLayout = (PullRefreshLayout) mContentView.findViewById(R.id.audio_detail_pullrefresh);
		commentEdit = (EditText) mContentView.findViewById(R.id.audio_detail_comment_edit);
		commentButton = (ImageView) mContentView.findViewById(R.id.audio_detail_comment_button);

		TextView titleView = (TextView) mContentView.findViewById(R.id.titlebar_title);
		TextView rightTitleView = (TextView) mContentView.findViewById(R.id.titlebar_right_textview);
		if (null != rightTitleView)
		{
			rightTitleView.setText(mActivity.getString(R.string.string_share));
			rightTitleView.setVisibility(View.VISIBLE);
		}
		LinearLayout leftButton = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);
		LinearLayout rightButton = (LinearLayout) mContentView.findViewById(R.id.titlebar_right_btn);

		if (null != leftButton) leftButton.setOnClickListener(this);
		if (null != rightButton) rightButton.setOnClickListener(this);

		Bundle argument = getArguments();
		if (null != argument)
		{
			// The argument key comes from buildString, with sizes taken from the low three bits of
			// ii.
			int n = ii & 7;
			radioId = argument.getLong(buildString(n, n - 1, n - 1).intern());
		}

		if (null != titleView)
		{
			titleView.setText(mActivity.getString(R.string.audio_detail_title));
		}

		// Inflated with no parent so it can be added to the list as a header row.
		headerView = mInflater.inflate(R.layout.audio_detail_top_view, null);

		if (null != refreshLayout)
		{
			refreshLayout.setOnRefreshListener(this);
			refreshLayout.setmDispatchTouchEventCallBack(this);
		}

		if (null != commentEdit)
		{
			commentEdit.setOnClickListener(this);
			// The box starts unfocusable, so the first tap reaches onClick, which turns focus on
			// and opens the keyboard.
			commentEdit.setFocusable(false);
		}

		if (null != headerView)
		{
			playView = (AudioPlayView) headerView.findViewById(R.id.audio_detail_header_playview);
			voteLayout = (VoteView) headerView.findViewById(R.id.audio_detail_header_voteLayout);
			praiseView = (ImageView) headerView.findViewById(R.id.audio_detail_header_praise);
			praiseNumView = (TextView) headerView.findViewById(R.id.audio_detail_header_praise_num);
			// The adapter is created only when the header inflated; the list may otherwise receive
			// a null adapter.
			commentAdapter = new AudioCommentAdapter(mActivity);
			commentAdapter.setAudioCommentCallBack(this);
		}
		if (null != playView) playView.setStateChangeCallBack(this);
		if (null != voteLayout) voteLayout.setVoteCallBack(this);
		if (null != listView)
		{
			listView.setLoadListener(new LoadListenerImpl());
			listView.setAdapter(commentAdapter);
			if (refreshLayout != null)
				refreshLayout.setChildListView(listView);
		}

		mWaitingDialog = new WaitingDialog(mActivity, WaitingDialog.DialogType.Dialog_OnlyWaiting, null, null, 0, null, null, null);
		if (null != mWaitingDialog) mWaitingDialog.setBackListener(this);
		if (null != praiseView) praiseView.setOnClickListener(this);
		if (null != commentButton) commentButton.setOnClickListener(this);
		if (null != listView && null != headerView) listView.addHeaderView(headerView);

		// The bean is bound from cache when present; a fetch is deferred to onAnimationFinished
		// only when there is none.
		needsFetch = bindDetailData();
		// Registered last, after all views exist; release() is the matching unregister.
		EventBus.getDefault().register(this);
	}

	private void restoreCachedData() {
		if (null == dataManager || null == dataManager.getAudioDetailBlock()) 
			return;

		// Called before the page data is read below.
		dataManager.loadAudioDetailUIData();


		if (null == dataManager.getAudioDetailBlock().getPageData())
			return;

		radioId = dataManager.getAudioDetailBlock().getPageData().getRadioId();
		paused = dataManager.getAudioDetailBlock().getPageData().isPause();
		playTime = dataManager.getAudioDetailBlock().getPageData().getPlayTime();

		// The restored snapshot is popped only after its fields are copied out, so each cached
		// page is consumed once.
		dataManager.getAudioDetailBlock().deleteOnePage();
	}

	private void removeCachedPage() {
		if (null == AudioDataManager.getInstance(mActivity).getAudioDetailBlock())
			return;
		dataManager.getAudioDetailBlock().deleteOnePage();
	}

	/**
	 * Pushes a snapshot of list position, bean, comment stamp, has-more flag, radio id, a true
	 * flag and playTime, which restoreCachedData reads back when this screen returns.
	 */
	private void cachePage() {
		if (null == dataManager || null == dataManager.getAudioDetailBlock()) 
			return;
		dataManager.getAudioDetailBlock().addPage(new AudioDetailUIInfo(dataManager.getmAudioDetailListPosition(),
				dataManager.getmAudioDetailBean(), dataManager.getmAudioDetailCommentListStamp(), dataManager.ismAudioDetailCommentHasMore(),
				radioId, true, playTime));
	}

	private boolean bindDetailData() {

		// Returns true only when the views exist but no bean is cached, meaning a network fetch is
		// needed.
		if(null == dataManager || null == listView) 
			return false;

		if (null == dataManager.getmAudioDetailBean())
			return true;

		if (null != commentAdapter)
			commentAdapter.setDataList(dataManager.getmAudioDetailBean().getComments());
		setPraiseEnabled(dataManager.getmAudioDetailBean().getApplauseFlag());
		if (null != praiseNumView && null != dataManager.getmAudioDetailBean().getRadioInfo())
			praiseNumView.setText(dataManager.getmAudioDetailBean().getRadioInfo().getApplause());
		listView.setLoadMoreEnable(dataManager.ismAudioDetailCommentHasMore());
		if (null != dataManager.getmAudioDetailListPosition())
			listView.setSelectionFromTop(dataManager.getmAudioDetailListPosition()[0], dataManager.getmAudioDetailListPosition()[1]);

		if (null != voteLayout && null != dataManager.getmAudioDetailBean().getVoteInfo())
			voteLayout.setChoiceData(dataManager.getmAudioDetailBean().getVoteInfo(), dataManager.getmAudioDetailBean().getVoteFlag() == 1 ? dataManager.getmAudioDetailBean().getVoteResult() : -1);

		if (null != playView && null != dataManager.getmAudioDetailBean() && null != dataManager.getmAudioDetailBean().getRadioInfo())
		{
			playView.setPlayViewInitData(dataManager.getmAudioDetailBean().getRadioInfo().getName(),
					dataManager.getmAudioDetailBean().getRadioInfo().getPhoto(), 0);
			// Cleared before playMedia so that when the player reports prepared, onStateChanged
			// leaves the restored audio paused at its position, for example 42000 cast to int.
			autoPlay = false;
			if (!TextUtils.isEmpty(dataManager.getmAudioDetailBean().getRadioInfo().getRadioUrl()))
				playView.playMedia(dataManager.getmAudioDetailBean().getRadioInfo().getRadioUrl(), (int) playTime, 1);
		}

		return false;
	}

	@Override
	public void onAnimationFinished()
	{
		if (needsFetch) requestRefresh(true);
	}

	@Override
	public void onFragmentShow()
	{
	}

	@Override
	public void onFragmentHide()
	{
	}

	@Override
	public boolean goBack()
	{
		// Drops this screen's cached page and its detail data so a later open starts empty.
		removeCachedPage();
		if (null != dataManager) dataManager.cleanAudioDetailData();
		return false;
	}

	@Override
	public void doCleanMemory(int level)
	{
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.titlebar_left_btn:
			if (null != mFragmentManager)
			{
				mFragmentManager.popFragment();
			}
			break;
		case R.id.titlebar_right_btn:
			if (0 == radioId || null == dataManager || null == dataManager.getmAudioDetailBean()) return;
			// The dialog is built once from the first bean's share text and URL, then reused on
			// later taps.
			if (null == shareDialog)
				shareDialog = new ShareDialog(mActivity, dataManager.getmAudioDetailBean().getShareContent(),
						"", "", dataManager.getmAudioDetailBean().getShareUrl());
			shareDialog.show();
			break;
		case R.id.audio_detail_header_praise:
			if (0 == radioId) return;
			requestManager.requestGetAudioDetailLikeResult(radioId, 0, requestTag);
			break;
		case R.id.audio_detail_comment_button:
			if (0 == radioId || null == commentEdit) return;
			// Appending "" turns the Editable into a String; trimmed whitespace-only input counts
			// as empty.
			if (TextUtils.isEmpty((commentEdit.getText() + "").trim()))
			{
				Toast.makeText(mActivity, mActivity.getString(R.string.audio_comment_submit_empty), Toast.LENGTH_SHORT).show();
			}
			else if ((commentEdit.getText() + "").trim().length() > 300)
			{
				Toast.makeText(mActivity, mActivity.getString(R.string.audio_comment_submit_max), Toast.LENGTH_SHORT).show();
			}
			else
			{
				// The box resets only when the request was dispatched; on failure the text and
				// reply target are kept.
				if (requestManager.requestGetAudioDetailAddCommentResult(radioId, (commentEdit.getText() + "").trim(), replyId, requestTag))
				{
					replyId = 0;
					commentEdit.setText("");
					commentEdit.clearFocus();
					DeviceUtils.hideKeyboard(mActivity);
					commentEdit.setFocusable(false);
					commentEdit.setHint(mActivity.getString(R.string.audio_comment_edit_hint));
				}
			}
			break;
		case R.id.audio_detail_comment_edit:
			if (null != commentEdit)
			{
				commentEdit.setFocusable(true);
				commentEdit.setFocusableInTouchMode(true);
				commentEdit.requestFocus();
				DeviceUtils.showKeyboard(mActivity, commentEdit);
			}
			break;
		}
	}

	/**
	 * Delivered on the main thread, so each handler may touch views directly; each event id maps
	 * to one handler.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMessage(Response<?> response){
		if (response == null){
			return;
		}
		switch (response.getEvent())
		{
		case AudioEvent.GET_AUDIO_DETAIL_REFRESH_DATA:
			onDetailLoaded(response);
			break;
		case AudioEvent.GET_AUDIO_DETAIL_MORE_DATA:
			onCommentsRefreshed(response);
			break;
		case AudioEvent.GET_AUDIO_DETAIL_VOTE_DATA:
			onVoteUpdated(response);
			break;
		case AudioEvent.GET_AUDIO_DETAIL_LIKE_DATA:
			onPraiseUpdated(response);
			break;
		case AudioEvent.GET_AUDIO_DETAIL_ADD_COMMENT_DATA:
			onCommentListReset(response);
			break;
		}
	}

	private void onCommentListReset(Response<?> response)
	{
		// On failure the list is left untouched; on success it is rebound from the manager and
		// scrolled to the top.
		if (handleError(response)) return;

		if (null == dataManager || null == listView || null == dataManager.getmAudioDetailBean()) return;
		listView.setLoadMoreEnable(dataManager.ismAudioDetailCommentHasMore());

		if (null != commentAdapter)
		{
			commentAdapter.setDataList(dataManager.getmAudioDetailBean().getComments());
			listView.setSelection(0);
		}
	}

	/**
	 * Comment likes from onCommentViewClicked use the same request method, so this handler
	 * refreshes both the header like state and the comment rows, and redraws the vote block.
	 */
	private void onPraiseUpdated(Response<?> response)
	{
		if (handleError(response)) return;

		if (null == dataManager || null == listView) return;

		if (null != dataManager.getmAudioDetailBean())
		{
			setPraiseEnabled(dataManager.getmAudioDetailBean().getApplauseFlag());
			if (null != praiseNumView && null != dataManager.getmAudioDetailBean().getRadioInfo())
				praiseNumView.setText(dataManager.getmAudioDetailBean().getRadioInfo().getApplause());
			if (null != commentAdapter)
				commentAdapter.notifyDataSetChanged();
		}

		if (null != voteLayout && null != dataManager.getmAudioDetailBean())
			voteLayout.setChoiceData(dataManager.getmAudioDetailBean().getVoteInfo(),
					dataManager.getmAudioDetailBean().getVoteFlag() == 1 ? dataManager.getmAudioDetailBean().getVoteResult() : -1);
	}

	private void onVoteUpdated(Response<?> response)
	{
		if (handleError(response)) return;

		if (null == dataManager || null == listView) return;

		if (null != voteLayout && null != dataManager.getmAudioDetailBean())
			voteLayout.setChoiceData(dataManager.getmAudioDetailBean().getVoteInfo(),
					dataManager.getmAudioDetailBean().getVoteFlag() == 1 ? dataManager.getmAudioDetailBean().getVoteResult() : -1);
	}

	private void onCommentsRefreshed(Response<?> response)
	{
		// The dialog and both spinners are stopped before the error check, so they end even on a
		// failed response.
		ViewUtils.dismissDialog(mWaitingDialog);
		stopLoading();

		if (handleError(response)) return;

		if (null == dataManager || null == listView || null == dataManager.getmAudioDetailBean()) return;
		listView.setLoadMoreEnable(dataManager.ismAudioDetailCommentHasMore());
		if (null != commentAdapter) commentAdapter.setDataList(dataManager.getmAudioDetailBean().getComments());
	}

	/**
	 * A fresh load rebinds everything and plays from 0 with autoPlay true, unlike the cached path,
	 * which resumes paused.
	 */
	private void onDetailLoaded(Response<?> response)
	{
		stopLoading();
		ViewUtils.dismissDialog(mWaitingDialog);	

		if (handleError(response)) return;

		if (null == dataManager || null == listView || null == dataManager.getmAudioDetailBean()) return;
		listView.setLoadMoreEnable(dataManager.ismAudioDetailCommentHasMore());
		if (null != commentAdapter) commentAdapter.setDataList(dataManager.getmAudioDetailBean().getComments());

		if (null != voteLayout && null != dataManager.getmAudioDetailBean())
			voteLayout.setChoiceData(dataManager.getmAudioDetailBean().getVoteInfo(),
					dataManager.getmAudioDetailBean().getVoteFlag() == 1 ? dataManager.getmAudioDetailBean().getVoteResult() : -1);
		setPraiseEnabled(dataManager.getmAudioDetailBean().getApplauseFlag());
		if (null != praiseNumView && null != dataManager.getmAudioDetailBean().getRadioInfo())
			praiseNumView.setText(dataManager.getmAudioDetailBean().getRadioInfo().getApplause());

		if (null != playView && null != dataManager.getmAudioDetailBean().getRadioInfo())
		{
			playView.setPlayViewInitData(dataManager.getmAudioDetailBean().getRadioInfo().getName(),
					dataManager.getmAudioDetailBean().getRadioInfo().getPhoto(), 0);
			autoPlay = true;
			if (!TextUtils.isEmpty(dataManager.getmAudioDetailBean().getRadioInfo().getRadioUrl()))
				playView.playMedia(dataManager.getmAudioDetailBean().getRadioInfo().getRadioUrl(), 0, 1);
		}
	}

	/**
	 * Any nonzero success code is a failure; a toast appears only when a message is present. The
	 * caller must have checked the response for null.
	 */
	private boolean handleError(Response<?> response)
	{
		if (response.getIsSuccess() != 0)
		{
			if (!TextUtils.isEmpty(response.getErrorMsg()))
				Toast.makeText(mActivity, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}

	/**
	 * Called when back is pressed on the waiting dialog; it cancels every tagged request so no
	 * late response redraws the screen.
	 */
	@Override
	public void BackEvent()
	{
		stopLoading();
		requestManager.cancelRequestByTag(requestTag);
		ViewUtils.dismissDialog(mWaitingDialog);		
	}

	@Override
	public void cleanHandler()
	{
		// Saves the first visible row and its pixel offset for bindDetailData; with no child views
		// the offset is 0.
		if (null != dataManager && null != listView)
			dataManager.setmAudioDetailListPosition(listView.getFirstVisiblePosition(),
					listView.getChildAt(0) == null ? 0 : listView.getChildAt(0).getTop());
		// After release the request manager is null, so requestRefresh and requestMoreComments
		// return early.
		release();
		super.cleanHandler();
	}
	@Override
	public void onDestroy()
	{
		if(mWaitingDialog != null )
		{
			mWaitingDialog.dismiss();
			mWaitingDialog = null;
			
		}
		super.onDestroy();
	}
	private void release()
	{
		EventBus.getDefault().unregister(this);
		ViewUtils.dismissDialog(mWaitingDialog);
		if (null != playView)
		{
			playView.release();
			playView = null;
		}
		if (null != voteLayout) voteLayout = null;

		if (null != requestManager)
		{
			requestManager.cleanEventBus();
			requestManager.cancelRequestByTag(requestTag);
			requestManager = null;
		}
	}

	/**
	 * Stops both the pull spinner and the footer loader; stopRefresh and stopLoadMore each stop
	 * only one.
	 */
	private void stopLoading()
	{
		if (refreshLayout != null) refreshLayout.setRefreshing(false);
		if (listView != null) listView.resetLoading();
	}
	private void stopRefresh()
	{
		if (refreshLayout != null) refreshLayout.setRefreshing(false);

	}
	private void stopLoadMore()
	{
		if (listView != null) listView.resetLoading();
	}

	@Override
	public void onRefresh()
	{
		// Ends any footer load first, because requestRefresh cancels all tagged requests,
		// load-more included.
		stopLoadMore();
		requestRefresh(false);
	}

	@Override
	public void onCommentViewClicked(int type, long id, String userName, int position)
	{
		if (null == commentAdapter) return;

		// Type 1 starts a reply, 2 likes the comment, and 3 or 4 open the author's user page.
		if (1 == type)
		{
			replyId = id;
			if (null != commentEdit)
			{
				commentEdit.setFocusable(true);
				commentEdit.setFocusableInTouchMode(true);
				commentEdit.requestFocus();
				DeviceUtils.showKeyboard(mActivity, commentEdit);
				// The hint is a built prefix followed by the name being replied to.
				commentEdit.setHint(buildString(0, 1, 1).intern() + userName);
			}
		}
		else if (2 == type)
		{
			requestManager.requestGetAudioDetailLikeResult(id, 1, requestTag);
		}
		else if (4 == type || 3 == type)
		{
			if (null == commentAdapter.getDataList() || position < 0 || position >= commentAdapter.getDataList().size())
				return;

			// The snapshot is pushed only if navigation happened, so every cached page matches a
			// screen on the stack.
			if (SocialUserInfoUIClr.gotoNewPage(mActivity, ((CommentBean) commentAdapter.getDataList().get(position)).getUserId(), mFragmentManager))
				cachePage();

		}
	}

	@Override
	public void onChoiceSelected(int position)
	{
		if (null == voteLayout || null == voteLayout.getOptions()) return;

		// Out-of-range choices are dropped before any request goes out.
		if (position < 0 || position >= voteLayout.getOptions().size()) return;

		requestManager.requestGetAudioDetailVoteResult(radioId, position, requestTag);
	}

	@Override
	public void onCommentEditFocusLost()
	{
		// Only an empty box resets the reply state; typed text and its reply target survive losing
		// focus.
		if (null != commentEdit && TextUtils.isEmpty((commentEdit.getText() + "").trim()))
		{
			replyId = 0;
			commentEdit.clearFocus();
			DeviceUtils.hideKeyboard(mActivity);
			commentEdit.setFocusable(false);
			commentEdit.setHint(mActivity.getString(R.string.audio_comment_edit_hint));
		}
	}

	@Override
	public void onStateChanged(int state)
	{
		if (state == AudioPlayer.EVENT_PREPARED && null != playView)
		{
			// autoPlay is used for this one prepare, then reset so later prepares start playing.
			playView.setPlaying(autoPlay);
			autoPlay = true;
		}
	}

	@Override
	public void onPositionChanged(long position)
	{
		playTime = position;
	}

	private void setPraiseEnabled(int applausrFlag)
	{
		if (null == praiseView) return;

		// A flag of 0 means not yet liked, so the button stays tappable; any other value disables
		// it.
		if (0 == applausrFlag)
		{
			praiseView.setEnabled(true);
		}
		else
			praiseView.setEnabled(false);
	}

	private void requestRefresh(boolean needWaiting)
	{
		if (null == requestManager || null == dataManager) return;
		// Cancels any earlier tagged request so an older response cannot overwrite this one.
		requestManager.cancelRequestByTag(requestTag);

		boolean result = false;

		if (commentAdapter != null)
			result = requestManager.requestGetAudioDetailRefreshList(radioId,
					20, dataManager.getmAudioDetailCommentListStamp(), requestTag);

		if (result) {
			if (needWaiting && mWaitingDialog != null)
				mWaitingDialog.show();
		} else {
			// A request that failed to dispatch ends the spinners and shows a network error toast.
			stopLoading();
			Toast.makeText(mActivity, getResources().getString(R.string.network_error_string),
					Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onStop()
	{
		if (null != playView)
		{
			playView.pause();
			// Paused here, and autoPlay is cleared so media prepared after stopping does not start
			// by itself.
			autoPlay = false;
		}
		super.onStop();
	}

	private void requestMoreComments(boolean needWaiting)
	{
		if (null == requestManager || null == dataManager) return;
		requestManager.cancelRequestByTag(requestTag);

		boolean result = false;

		if (commentAdapter != null)
			result = requestManager.requestGetAudioDetailMoreList(radioId, 20,
					commentAdapter.getCount() / 20 + 1,
					dataManager.getmAudioDetailCommentListStamp(), requestTag);

		if (result) {
			if (needWaiting && mWaitingDialog != null)
				mWaitingDialog.show();
		} else {
			stopLoading();
			Toast.makeText(mActivity, getResources().getString(R.string.network_error_string),
					Toast.LENGTH_SHORT).show();
		}
	}


	class LoadListenerImpl implements LoadMoreListView.OnLoadListener
	{
		private LoadListenerImpl()
		{
		}

		@Override
		public void onLoadMore()
		{
			// Stops the pull spinner, because requestMoreComments cancels any refresh still in
			// flight.
			stopRefresh();
			requestMoreComments(false);
		}
	}

	/**
	 * Only its low three bits are used, to size the argument key.
	 */
	private static int ii = 249;
	/**
	 * buildString adds each entry, minus 11234, to a running value to make the next character.
	 */
	private static final short[] scrambledTable = { 18, -103, -119, 49, 11793, -11793, 11217, 11237, 11239, 11240, 11196, 11261 };

	// Builds a string of n * 4 + 3 characters from scrambledTable, starting at an offset chosen by m.
	private static String buildString(int n, int m, int c) {
		// The first character depends only on c; the table supplies the later ones.
		int value = c * 22124 + 114;
		int i = 0;
		short[] table = scrambledTable;
		// n = 0 gives 3 characters, and n = 1 gives 7.
		int length = n * 4 + 3;
		// The first entry read is at pos + 1: index 4 when m is 1, and index 6 when m is 0.
		int pos = 5 - m * 2;
		char[] cc = new char[length];
		int last = length - 1;
		if (table == null) {
			value = pos + value - 11234;
		}
		while (true) {
			cc[i] = (char) value;
			pos++;
			// The loop returns after writing index last, so the table is read length - 1 times, at
			// indices pos + 1 through pos + length - 1.
			if (i == last) {
				return new String(cc);
			}
			short s = table[pos];
			i++;
			value = value + s - 11234;
		}
	}

}
