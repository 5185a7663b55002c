/*
 * Shows the details of one red packet, using the page data held by SocietyDataManager: a header
 * with the sender's avatar, name, level, memo, coin amount or failure text and pick info, above a
 * list of received items. A pull to refresh sends a request tagged with TAG, and the EventBus
 * reply with event 5314 redraws the header. After onAnimationFinished, a set thanks flag opens a
 * choice popup, which leads to a thanks popup whose clamped amount goes out through the request
 * manager. The list position is stored before opening a user page so that refreshView(true) can
 * restore it.
 */
package app.ui;

import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.social.userInfo.SocialUserInfoUIClr;
import lhzy.com.bluebee.m.society.SocietyDataManager;
import lhzy.com.bluebee.m.society.redPacket.BlockDataRedPacketInfo;
import lhzy.com.bluebee.m.society.redPacket.RedPacketDataInfo;
import lhzy.com.bluebee.m.society.redPacket.RedPacketDataInfoItem;
import lhzy.com.bluebee.m.society.redPacket.RedPacketInfoAdapter;
import lhzy.com.bluebee.m.society.redPacket.RedPacketRequestManager;
import lhzy.com.bluebee.m.society.redPacket.RedPacketUIInfo;

public class RedPacketInfoFragment extends BaseFragment implements OnClickListener
{
	public static final String TAG = RedPacketInfoFragment.class.getName();
	/**
	 * Source bytes for decodeKey, which builds the prefix of the thanks popup title from them at
	 * runtime.
	 */
	private static final byte[] initGap = new byte[]{110, 48, -53, 89, 0}; 
	private static int count = 148;
	private BlockDataRedPacketInfo blockInfo;
	private RedPacketUIInfo uiInfo;
	private PullRefreshLayout refreshLayout;
	private RedPacketInfoAdapter adapter;
	private RoundImageView headView;
	private TextView nameView;
	private TextView infoView;
	private TextView cashView;
	private View cashLayout;
	private TextView failView;
	private TextView robInfoView;
	private LoadMoreListView listView;
	private RedPacketRequestManager requestManager;
	private PopupWindow choicePopup;
	private PopupWindow thanksPopup;
	private TextView choiceCashView;
	private TextView choiceInfoView;
	private EditText thanksEdit;
	private UserLvWidget levelView;
	/**
	 * Upper bound for the thanks amount, copied from getMaxThx when the thanks popup is built; it
	 * stays 0 until then, and the text watcher clamps input to it.
	 */
	private int maxThanks;
	/**
	 * Created on the fragment's thread, so its messages run there; message 5307 is posted from
	 * onAnimationFinished so that the thanks check and popup come after the entry animation.
	 */
	private Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) 
		{
			switch(msg.what)
			{
			case 5307:
				clearThanksFlag();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onLoadResources(ViewGroup group) 
	{
		// The page data is owned by the data manager; goBack removes it again with deleteOnePage
		// when the fragment is left.
		blockInfo = SocietyDataManager.getInstance(mActivity).getBlockDataRedPacketInfo();
		uiInfo = blockInfo.getPageData();
		mFragmentName = TAG;
		mContentView = mInflater.inflate(R.layout.society_red_packet_info_fragment, group, false);
		// Replies are posted to the default EventBus, which this fragment subscribes to at the end
		// of onLoadResources.
		requestManager = new RedPacketRequestManager(mActivity,EventBus.getDefault());
		//初始化标头栏
		TextView title = (TextView)mContentView.findViewById(R.id.titlebar_title);
		if(null != title)
			title.setText(getString(R.string.red_packet_info_title));
		LinearLayout backBtn = (LinearLayout)mContentView.findViewById(R.id.titlebar_left_btn);
		if(null != backBtn)
			backBtn.setOnClickListener(this);
		//初始化适配器
		adapter = new RedPacketInfoAdapter(mActivity);
		if(null != adapter)
			adapter.setCallBack(new HeadClickListener());
		//刷新布局
		refreshLayout = (PullRefreshLayout)mContentView.findViewById(R.id.prl_id_society_red_packet_info_fragment_refresh);
		if(null != refreshLayout)
			refreshLayout.setOnRefreshListener(new PullRefreshListener());
		listView = (LoadMoreListView)mContentView.findViewById(R.id.plv_id_society_red_packet_info_fragment_list);
		// The header is added before setAdapter, because older Android ListViews reject
		// addHeaderView once an adapter is set.
		View topView = createTopView();
		if(null != listView && null != topView)
			listView.addHeaderView(topView);
		if(null != listView && null != adapter)
			listView.setAdapter(adapter);
		// Passing true restores the list position saved by saveListPosition, e.g. when coming back
		// from a user page.
		refreshView(true);
		EventBus.getDefault().register(this);
	}

	@Override
	public void onAnimationFinished()
	{
		//动画结束后再检查感谢标记
		handler.sendEmptyMessage(5307);
	}

	@Override
	public void onFragmentShow()
	{
	}
	
	@Override
	public void onFragmentHide()
	{
	}
	
	/**
	 * Returns true when the back press only closed a popup, closing at most one per press with the
	 * choice popup checked first; otherwise it drops the shared page data and returns false so the
	 * caller navigates back.
	 */
	@Override
	public boolean goBack()
	{
		if(null != choicePopup && choicePopup.isShowing())
		{
			choicePopup.dismiss();
			return true;
		}
		if(null != thanksPopup && thanksPopup.isShowing())
		{
			thanksPopup.dismiss();
			return true;
		}
		if(null != blockInfo)
			blockInfo.deleteOnePage();
		return false;
	}
	
	@Override
	public void doCleanMemory(int level)
	{
	}
	
	/**
	 * Both cleanHandler and onDestroy call releaseResources; because the manager and popups are
	 * set to null, those steps are skipped on the second call.
	 */
	@Override
	public void cleanHandler() 
	{
		super.cleanHandler();
		releaseResources();
	}
	
	@Override
	public void onDestroy() 
	{
		super.onDestroy();
		releaseResources();
	}
	
	private void releaseResources()
	{
		EventBus.getDefault().unregister(this);
		if(null != requestManager)
		{
			// Pending tagged requests are cancelled before the manager is dropped, so no reply for
			// this page is delivered afterwards.
			requestManager.cancelRequestByTag(TAG);
			requestManager.cleanEventBus();
			requestManager = null;
		}
		stopRefreshing();
		if(null != choicePopup)
		{
			if(choicePopup.isShowing())
				choicePopup.dismiss();
			choicePopup = null;
		}
		if(null != thanksPopup)
		{
			if(thanksPopup.isShowing())
				thanksPopup.dismiss();
			thanksPopup = null;
		}
	}
	
	@Override
	public void onClick(View v) 
	{
		switch(v.getId())
		{
		case R.id.titlebar_left_btn:
			mFragmentManager.popBackStack();
			break;
		case R.id.rniv_id_red_packet_info_top_head:
			if(null == uiInfo)
				break;
			RedPacketDataInfo dataInfo = uiInfo.getDataInfo();
			if(null == dataInfo)
				break;
			// The scroll position is stored before leaving, so refreshView(true) can put the list
			// back on return.
			saveListPosition();
			SocialUserInfoUIClr.gotoNewPage(mActivity, dataInfo.getUserId(), mFragmentManager);
			break;
		default:
			break;
		}
	}
	
	/**
	 * 刷新事件处理类
	 */
	class PullRefreshListener implements PullRefreshLayout.OnRefreshListener
	{
		@Override
		public void onRefresh() 
		{
			// Each pull triggers a fresh request; the spinner is stopped in handleResult or when
			// the request could not be sent.
			requestRedPacketInfo();
		}
	}
	
	/**
	 * 停止下拉刷新
	 */
	private void stopRefreshing()
	{
		if(null != refreshLayout)
			refreshLayout.setRefreshing(false);
	}
	
	/**
	 * 创建上部动态视图
	 */
	private View createTopView()
	{
		// Inflated without a parent because the view is attached as a list header rather than into
		// a container.
		View topView = mInflater.inflate(R.layout.society_red_packet_info_top_view, null);
		if(null == topView)
			return null;
		headView = (RoundImageView)topView.findViewById(R.id.rniv_id_red_packet_info_top_head);
		if(null != headView)
		{
			headView.setOnClickListener(this);
			headView.setRoundImageFlag(true);
			headView.setDefaultImageResId(R.mipmap.head);
		}
		nameView = (TextView)topView.findViewById(R.id.tv_id_red_packet_info_top_name);
		levelView = (UserLvWidget)topView.findViewById(R.id.ulw_id_red_packet_info_top_userlv);
		infoView = (TextView)topView.findViewById(R.id.tv_id_red_packet_info_top_info);
		cashView = (TextView)topView.findViewById(R.id.tv_id_red_packet_info_top_cash);
		cashLayout = topView.findViewById(R.id.ll_id_red_packet_info_top_cash_layout);
		failView = (TextView)topView.findViewById(R.id.tv_id_red_packet_info_top_fail);
		robInfoView = (TextView)topView.findViewById(R.id.tv_id_red_packet_info_top_rob_info);
		return topView;
	}
	
	/**
	 * 刷新视图布局
	 * @param inAnimation 是否恢复列表位置
	 */
	private void refreshView(boolean inAnimation)
	{
		// Without page data or packet data nothing is drawn, and the views keep their layout
		// defaults.
		if(null == uiInfo)
			return;
		RedPacketDataInfo dataInfo = uiInfo.getDataInfo();
		if(null == dataInfo)
			return;
		if(null != headView && null != dataInfo.getHead())
			headView.setImageUrl(dataInfo.getHead(), ImageCacheManager.getInstance().getDiskCache());
		if(null != nameView && !TextUtils.isEmpty(dataInfo.getUserName()))
			nameView.setText(dataInfo.getUserName());
		if(null != levelView)
			levelView.setUserLv(dataInfo.getUserLV(), dataInfo.getPacketLV());
		if(null != infoView && !TextUtils.isEmpty(dataInfo.getMemo()))
			infoView.setText(dataInfo.getMemo());
		// A positive coin amount shows the cash row and hides the failure text; 0 or less does the
		// opposite, e.g. 0 coins leaves only the failure text visible.
		if(dataInfo.getCoins() > 0)
		{
			if(null != cashLayout)
				cashLayout.setVisibility(View.VISIBLE);
			if(null != failView)
				failView.setVisibility(View.GONE);
			if(null != cashView)
				cashView.setText("" + dataInfo.getCoins());
		}
		else
		{
			if(null != cashLayout)
				cashLayout.setVisibility(View.GONE);
			if(null != failView)
				failView.setVisibility(View.VISIBLE);
		}
		if(null != robInfoView && !TextUtils.isEmpty(dataInfo.getPickInfo()))
			robInfoView.setText(dataInfo.getPickInfo());
		List<RedPacketDataInfoItem> items = dataInfo.getPacketItems();
		// With no items the adapter keeps its previous data and the saved list position is not
		// applied.
		if(null == items || items.size() < 1)
			return;
		if(null != adapter)
			adapter.setData(items);
		// Only the first draw restores the position; refresh replies pass false so the user's
		// current scroll is kept.
		if(null != listView && inAnimation)
		{
			int position = uiInfo.getListPosition();
			int top = uiInfo.getListTop();
			listView.setSelectionFromTop(position, top);
		}
	}
	
	/**
	 * Runs on the main thread; only event 5314 is handled and every other Response on the same bus
	 * is ignored.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)  
	public void onEventMessage(Response<?> response)
	{
		if(null == response)
			return;
		switch(response.getEvent())
		{
		case 5314:
			handleResult(response);
			break;
		default:
			break;
		}
	}
	
	/**
	 * The spinner is stopped first so that it also stops when the reply is an error.
	 */
	public void handleResult(Response<?> response)
	{
		stopRefreshing();
		if(showErrorIfFailed(response))
			return;
		refreshView(false);
	}
	
	private boolean showErrorIfFailed(Response<?> response)
	{
		// Any non-zero getIsSuccess counts as failure; a toast appears only when there is a
		// message, but true is returned either way.
		if(response.getIsSuccess() != 0L)
		{
			if(!TextUtils.isEmpty(response.getErrorMsg()))
				Toast.makeText(mActivity, response.getErrorMsg(), Toast.LENGTH_SHORT).show();
			return true;
		}
		return false;
	}
	
	/**
	 * Sends no request when uiInfo or the manager is missing or the packet id is 0 or less; in
	 * those cases, or when requestGetRedPacketInfo returns false, the spinner stops and a network
	 * error toast is shown.
	 */
	private void requestRedPacketInfo()
	{
		boolean result = false;
		if(null != uiInfo && null != requestManager)
		{
			if(uiInfo.getPacketId() > 0)
			{
				// Cancels any earlier request with this tag so that only one reply for the page is
				// expected.
				requestManager.cancelRequestByTag(TAG);
				result = requestManager.requestGetRedPacketInfo(uiInfo.getPacketId(), TAG);
			}
		}
		if(!result)
		{
			stopRefreshing();
			Toast.makeText(mActivity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * 发送感谢请求并更新列表中的奖励
	 */
	private void sendThanks(int userLv)
	{
		// Amounts of 0 or less are ignored, so an empty or zero entry sends nothing.
		if(userLv <= 0)
			return;
		if(null != uiInfo && null != requestManager)
		{
			RedPacketDataInfo dataInfo = uiInfo.getDataInfo();
			if(null != dataInfo)
			{
				// This cancel uses the same tag as refresh, so a refresh still in flight is
				// dropped as well.
				requestManager.cancelRequestByTag(TAG);
				requestManager.requestSendThanks(userLv, dataInfo.getUserId(), uiInfo.getPacketId(), TAG);
			}
		}
		// The adapter shows the current user's award right away, without waiting for a reply.
		if(null != adapter)
			adapter.changeAwards(AccountManager.getUserId(), userLv);
	}
	
	/**
	 * 保存ListView的位置
	 */
	private void saveListPosition()
	{
		if(null == uiInfo || null == listView)
			return;
		// Stores the first visible row and its pixel offset, e.g. row 3 scrolled 40px up gives
		// position 3 and top -40; top is 0 when the list has no child views.
		int position = listView.getFirstVisiblePosition();
		uiInfo.setListPosition(position);
		View firstView = listView.getChildAt(0);
		int top = (firstView == null) ? 0 : firstView.getTop();
		uiInfo.setListTop(top);
	}
	
	/**
	 * 创建更多的弹出框
	 */
	private void initChoicePopup()
	{
		// Built once and then reused; toggleChoicePopup calls this on every toggle.
		if(null != choicePopup)
			return;
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View contentView = inflater.inflate(R.layout.society_red_packet_info_fragment_choice_view, null);
		choicePopup = new PopupWindow(contentView,WindowManager.LayoutParams.MATCH_PARENT ,WindowManager.LayoutParams.MATCH_PARENT,false);
		// 需要设置一下此参数，点击外边可消失
		choicePopup.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击窗口外边窗口消失
		choicePopup.setOutsideTouchable(true);
		// 设置此参数获得焦点，否则无法点击
		choicePopup.setFocusable(true);
		//现金信息
		choiceCashView = (TextView)contentView.findViewById(R.id.tv_id_choice_view_cash);
		if(null != choiceCashView && null != uiInfo)
		{
			RedPacketDataInfo dataInfo = uiInfo.getDataInfo();
			if(null == dataInfo)
				return;
			choiceCashView.setText("" + dataInfo.getCoins());
		}
		//更多信息
		choiceInfoView = (TextView)contentView.findViewById(R.id.tv_id_choice_view_info);
		if(null != choiceInfoView && null != uiInfo)
		{
			RedPacketDataInfo dataInfo = uiInfo.getDataInfo();
			if(null == dataInfo)
				return;
			choiceInfoView.setText("" + dataInfo.getMemo());
		}
		//感谢按钮
		View thanksBtn = contentView.findViewById(R.id.tv_id_choice_view_thanks_btn);
		if(null != thanksBtn)
		{
			thanksBtn.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					// The choice popup is closed before the thanks popup is opened, so only one
					// popup is on screen at a time.
					choicePopup.dismiss();
					toggleThanksPopup();
				}
			});
		}
		//分享按钮
		View shareBtn = contentView.findViewById(R.id.tv_id_red_choice_view_share_btn);
		if(null != shareBtn)
		{
			shareBtn.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					if(null != uiInfo)
					{
						choicePopup.dismiss();
						RedPacketDataInfo dataInfo = uiInfo.getDataInfo();
						if(null == dataInfo)
							return;
						new ShareDialog(mActivity, dataInfo.getTitle(), dataInfo.getContent(), null, dataInfo.getLink()).show();
					}
				}
			});
		}
		View mainLayout = contentView.findViewById(R.id.rl_id_choice_view_main_layout);
		// Tapping the full-screen backdrop closes the popup.
		mainLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				choicePopup.dismiss();
			}
		});
	}
	
	/**
	 * 切换选择菜单对话框显示状态
	 */
	private void toggleChoicePopup()
	{
		// Opens the popup centred over the content view, or closes it if it is already showing.
		initChoicePopup();
		if(null != choicePopup)
		{
			if(choicePopup.isShowing())
				choicePopup.dismiss();
			else
				choicePopup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
		}
	}
	
	/**
	 * 创建感谢弹出框
	 */
	private void initThanksPopup()
	{
		if(null != thanksPopup)
			return;
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		View contentView = inflater.inflate(R.layout.society_red_packet_info_fragment_thanks_view, null);
		thanksPopup = new PopupWindow(contentView,WindowManager.LayoutParams.MATCH_PARENT ,WindowManager.LayoutParams.MATCH_PARENT,false);
		// 需要设置一下此参数，点击外边可消失
		thanksPopup.setBackgroundDrawable(new BitmapDrawable());
		// 设置点击窗口外边窗口消失
		thanksPopup.setOutsideTouchable(true);
		// 设置此参数获得焦点，否则无法点击
		thanksPopup.setFocusable(true);
		//谢谢界面主标题信息
		TextView thanksTitle = (TextView)contentView.findViewById(R.id.tv_id_red_thanks_view_name);
		if(null != thanksTitle && null != uiInfo)
		{
			RedPacketDataInfo dataInfo = uiInfo.getDataInfo();
			if(null == dataInfo)
				return;
			// The title is a prefix built by decodeKey from initGap, followed by the sender's
			// name.
			thanksTitle.setText(decodeKey(initGap[4], initGap[4] - 1, initGap[4]).intern() + dataInfo.getUserName());
		}
		//输入框
		thanksEdit = (EditText)contentView.findViewById(R.id.et_id_red_thanks_view_edit);
		if(null != thanksEdit)
		{
			if(null != uiInfo)
			{
				RedPacketDataInfo dataInfo = uiInfo.getDataInfo();
				if(null != dataInfo)
				{
					// The field is prefilled with the default amount and the cursor is placed at
					// the end, e.g. a default of 10 gives selection 2.
					maxThanks = dataInfo.getMaxThx();
					thanksEdit.setText("" + dataInfo.getDefaultThx());
					int length = ("" + dataInfo.getDefaultThx()).length();
					thanksEdit.setSelection(length);
				}
			}
			thanksEdit.addTextChangedListener(new TextWatcher() 
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) 
				{
					if(null == s)
						return;
					try
					{
						String curString = s.toString();
						if(!TextUtils.isEmpty(curString))
						{
							int value = Integer.parseInt(curString);
							// Text that is not a number, or that is too large for an int, throws
							// NumberFormatException and is caught below; the field is then left as
							// typed.
							if (value == 0)
							{
								if(null != thanksEdit)
									thanksEdit.setText("");
							}
							else if(value > maxThanks)
							{
								if(null != thanksEdit)
								{
									thanksEdit.setText("" + maxThanks);
									int length = ("" + maxThanks).length();
									thanksEdit.setSelection(length);
								}
							}
						}
					}	
					catch(Exception e)
					{
						e.printStackTrace();
					}
				}
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) 
				{
				}
				@Override
				public void afterTextChanged(Editable s) 
				{
				}
			});
		}
		//感谢按钮
		View thanksBtn = contentView.findViewById(R.id.tv_id_red_thanks_view_btn);
		if(null != thanksBtn)
		{
			thanksBtn.setOnClickListener(new OnClickListener() 
			{
				@Override
				public void onClick(View v) 
				{
					thanksPopup.dismiss();
					// Empty input sends nothing, and sendThanks still drops values of 0 or less.
					if(thanksEdit.length() > 0)
					{
						try
						{
							int userLv = Integer.parseInt(thanksEdit.getText().toString());
							sendThanks(userLv);
						}
						catch(NumberFormatException e)
						{
							e.printStackTrace();
						}
					}
				}
			});
		}
		View mainLayout = contentView.findViewById(R.id.rl_id_thanks_view_main_layout);
		mainLayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				thanksPopup.dismiss();
			}
		});
	}
	
	/**
	 * 切换感谢栏弹出框
	 */
	private void toggleThanksPopup()
	{
		initThanksPopup();
		if(null != thanksPopup)
		{
			if(thanksPopup.isShowing())
				thanksPopup.dismiss();
			else
				thanksPopup.showAtLocation(mContentView, Gravity.CENTER, 0, 0);
		}
	}
	
	/**
	 * 清除感谢标记并弹出选择框
	 */
	private void clearThanksFlag()
	{
		if(null == uiInfo)
			return;
		RedPacketDataInfo dataInfo = uiInfo.getDataInfo();
		if(null == dataInfo)
			return;
		// The flag is reset before the popup is shown, so the choice popup opens automatically
		// only once for this data object.
		if(dataInfo.getIsThx() > 0)
		{
			dataInfo.setIsThx(0);
			toggleChoicePopup();
		}
	}
	
	/**
	 * 头像点击回调
	 */
	class HeadClickListener implements RedPacketInfoAdapter.RedPacketInfoAdapterCallBack
	{
		/**
		 * Tapping an avatar in the list stores the scroll position and opens that user's page,
		 * just as a tap on the header avatar does.
		 */
		@Override
		public void onClickHead(int position, RedPacketDataInfoItem item) 
		{
			if(null == item)
				return;
			saveListPosition();
			SocialUserInfoUIClr.gotoNewPage(mActivity, item.getUserId(), mFragmentManager);
		}
	}
	
	/**
	 * 从内置字节表解码字符串
	 */
	private static String decodeKey(int first,int x,int y){
		byte[] bytes = initGap;
		int sum = y*2+31572;
		x=x+4;
		int length = 2-first*4;
		int i=0;
		char[] result=new char[length];
		int last = length-1;
		if(bytes==null){
			sum=last+x+4302;
		}
		while(true){  
			result[i] = (char)sum;  
			if(i++==last){
				return new String(result);
			}  
			x++;
			sum=sum+bytes[x]+4302;
		} 
	}

}
