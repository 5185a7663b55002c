/*
 * Runs a profile page for another user. The static gotoNewPage methods check the id and pass it in
 * a Bundle. The constructor pushes a page onto the shared BlockDataSocialUserInfo stack and keeps
 * the top page in mData. The controller fills the profile views from the cached SocialUserData,
 * toggles the follow state and opens that user's follow list, fans list or videos. Its lifecycle
 * matches the follow list controller: isLoad or sendGetData on show, then clean and cleanData on
 * close.
 */
package lhzy.com.bluebee.m.social.userInfo;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.social.SocialDataManager;
import lhzy.com.bluebee.m.social.SocialRequestManager;
import lhzy.com.bluebee.m.social.SocialUserData;
import lhzy.com.bluebee.m.social.followFans.SocialFollowFansUIClr;
import lhzy.com.bluebee.m.social.followFans.SocialFollowFansUIData;
import lhzy.com.bluebee.m.society.video.VideoControlProxy;

import org.greenrobot.eventbus.EventBus;
import app.ui.RoundImageView;
import app.ui.BaseFragment;
import app.ui.FragmentRegistry;
import app.ui.ImageCacheManager;
import app.ui.JsonUtils;
import app.ui.LoginGuard;
import app.ui.PushParam;
import app.ui.UserLvWidget;

public class SocialUserInfoUIClr extends LoginGuard {

	protected Context mContext;
	private SocialRequestManager mRequestManager;
	private String mRequestTag;
	private BlockDataSocialUserInfo mBlockData;
	private SocialUserInfoUIData mData;
	
	private static final String FRAGMENT_PARAM_USERID = "key_userId";
	
	/**
	 * 跳转到SocialUserInfo
	 * @param context		上下文
	 * @param userId		获取此userId的用户信息
	 * @param fragmentIds	用于跳转页面
	 * @return 是否跳转成功
	 */
	public static boolean gotoNewPage(Context context, long userId, FragmentRegistry fragmentIds) {
		if(context == null || fragmentIds == null) {
			return false;
		}
		// These checks match BlockDataSocialUserInfo.addPage, so the page opens only for ids the
		// stack will accept.
		if(userId < 1) {
			return false;
		}else if(userId == AccountManager.getUserId()) {
			return false;
		}
		Bundle bundle = new Bundle();
		// getBundle reads the id with the same key expression, so the written and read keys match.
		bundle.putLong(decodeString(stringKey & 0x1e0, 9, stringKey & 0x3d), userId);
		fragmentIds.openFragment(FragmentRegistry.FragmentId.SOCIAL_USER_INFO_FRAGMENT, false, bundle, true);
		return true;
	}
	
	/**
	 * 通过param数据跳转到SocialUserInfo
	 * @param context		上下文
	 * @param paramJson		param数据，需要其中的userId信息
	 * @param fragmentIds	用于跳转页面
	 * @return 是否跳转成功
	 */
	public static boolean gotoNewPageFromParamData(Context context, String paramJson, FragmentRegistry fragmentIds) {
		if(context == null || fragmentIds == null) {
			return false;
		}
		PushParam pushParam = null;
		if(!TextUtils.isEmpty(paramJson)) {
			pushParam = JsonUtils.parseObject(paramJson, PushParam.class);
		}
		if(pushParam == null) {
			return false;
		}
		
		String userIdKey = pushParam.getStrValue1();
		if(TextUtils.isEmpty(userIdKey)) {
			return false;
		}
		// No login check is made here; gotoNewPage rejects ids below 1 and the signed-in user's
		// id.
		long userId = pushParam.getLong(userIdKey);
		
		return gotoNewPage(context, userId, fragmentIds);
	}
	
	public SocialUserInfoUIClr(Context context, EventBus eventBus, BaseFragment baseFragment) {
		mContext = context;
		mRequestManager = new SocialRequestManager(context, eventBus);
		// The tag shared by the profile requests this controller sends, so cancelRequestByTag can
		// drop the pending one before sendGetData issues another.
		mRequestTag = decodeString(40, stringKey & 0x3e, encodedStrings[2] - 1);
		mBlockData = SocialDataManager.getInstance(mContext).getBlockDataSocialUserInfo();
		// getBundle must run before getPageData so that mData is the page just pushed.
		if(mBlockData != null) {
			getBundle(baseFragment);
			mData = mBlockData.getPageData();
		}
	}
	
	private void getBundle(BaseFragment baseFragment) {
		try {
			Bundle bundle = baseFragment.getArguments();
			if(bundle == null) {
				return;
			}
			// If the id key is absent, getLong yields 0, which addPage refuses.
			mBlockData.addPage(bundle.getLong(decodeString(stringKey & 0x1e0, 9, stringKey & 0x3d)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 清理需要释放的资源
	 */
	public void clean() {
		// Cancels while the manager still exists and then drops it; after this, sendGetData
		// returns false and follow clicks send no request.
		cancelRequestByTag();
		if(mRequestManager != null) {
			mRequestManager.cleanEventBus();
			mRequestManager = null;
		}
	}
	
	/**
	 * 清除BlockDataSocialUserInfo中的一页数据
	 */
	public void cleanData() {
		if(mBlockData != null) {
			mBlockData.deleteOnePage();
		}
	}
	
	/**
	 * 取消网络请求
	 */
	public void cancelRequestByTag() {
		if(mRequestManager != null) {
			mRequestManager.cancelRequestByTag(mRequestTag);
		}
	}

	/**
	 * 设置标题
	 * @param textView  需要设置的TextView
	 */
	@Override
	public void setTitle(TextView textView) {
		if(textView == null) {
			return;
		}
		if(mData == null) {
			return;
		}
		// Chooses the title by comparing the page's id with the signed-in user's id.
		if(mData.getUserId() == AccountManager.getUserId()) {
			textView.setText(mContext.getString(R.string.social_user_info_title2));
		}else {
			textView.setText(mContext.getString(R.string.social_user_info_title1));
		}
	}
	
	/**
	 * 根据情况更新UI显示
	 * @return 是否加载数据
	 */
	public boolean isLoad(RoundImageView avatarImageView, TextView userReal, ImageView userSex, UserLvWidget userLvWidget, 
			TextView followTv, TextView videoNum, TextView followNum, TextView fansNum,
			View sexLayout, View ageLayout, View addressLayout, View signatureLayout, 
			TextView sexTv, TextView ageTv, TextView addressTv, TextView signatureTv,
			TextView emptyText) {
		// Returning true means the page or its user data is missing and must be requested.
		// Otherwise the views are filled and it returns false.
		if(mData == null) {
			return true;
		}
		SocialUserData socialUserData = mData.getUserData();
		if(socialUserData == null) {
			return true;
		}
		
		// Counts how many of the sex, age, city and signature rows are shown. For example, sex 0,
		// age 0, an empty city and a non-empty signature give 1, so emptyText is hidden.
		int dataNum = 0;
		if(avatarImageView != null){
			if(socialUserData.getHead() != null){
				avatarImageView.setImageUrl(socialUserData.getHead(), ImageCacheManager.getInstance().getDiskCache());
			}
		}
		
		if(userReal != null){
			if(!TextUtils.isEmpty(socialUserData.getUserName())){
				userReal.setText(socialUserData.getUserName());
			}
		}
		if(userLvWidget != null){
			userLvWidget.setUserLv(socialUserData.getUserLv(), socialUserData.getPacketLv());
		}
		
		// Sex 0 hides both the icon and the row; 1 and 2 show them with different images and text.
		// Any other value leaves the views unchanged and is not counted.
		if(userSex == null || sexTv == null || sexLayout == null) {
			
		}else {
			switch (socialUserData.getSex()) {
			case 0:
				userSex.setVisibility(View.GONE);
				sexLayout.setVisibility(View.GONE);
				break;
			case 1: {
				userSex.setVisibility(View.VISIBLE);
				userSex.setImageResource(R.mipmap.man);
				sexLayout.setVisibility(View.VISIBLE);
				short length = encodedStrings[2];
				sexTv.setText(decodeString(29964, length, length | 0x11));
				dataNum++;
				break;
			}
			case 2: {
				userSex.setVisibility(View.VISIBLE);
				userSex.setImageResource(R.mipmap.woman);
				sexLayout.setVisibility(View.VISIBLE);
				short length = encodedStrings[2];
				sexTv.setText(decodeString(22856, length, length | 0x11));
				dataNum++;
				break;
			}
			default:
				break;
			}
		}
		
		// On the signed-in user's own profile the follow button is made INVISIBLE, so it keeps its
		// space in the layout.
		if(mData.getUserId() == AccountManager.getUserId()){
			followTv.setVisibility(View.INVISIBLE);
		}else {
			loadFollowState(followTv, socialUserData.getFollowState());
		}
		if(videoNum != null) {
			videoNum.setText(socialUserData.getVideoNum()+"");
		}
		if(followNum != null) {
			followNum.setText(socialUserData.getFollowNum()+"");
		}
		if(fansNum != null) {
			fansNum.setText(socialUserData.getFansNum()+"");
		}
		
		if(ageTv == null || ageLayout == null) {
			
		}else {
			if(socialUserData.getAge() > 0) {
				ageLayout.setVisibility(View.VISIBLE);
				ageTv.setText(socialUserData.getAge()+"");
				dataNum++;
			}else {
				ageLayout.setVisibility(View.GONE);
			}
		}
		
		if(addressTv == null || addressLayout == null) {
			
		}else {
			if(!TextUtils.isEmpty(socialUserData.getCity())){
				addressLayout.setVisibility(View.VISIBLE);
				addressTv.setText(socialUserData.getCity());
				dataNum++;
			}else{
				addressLayout.setVisibility(View.GONE);
			}
		}
		
		if(signatureTv == null || signatureLayout == null) {
			
		}else {
			if(!TextUtils.isEmpty(socialUserData.getSign())) {
				signatureLayout.setVisibility(View.VISIBLE);
				signatureTv.setText(socialUserData.getSign());
				dataNum++;
			}else {
				signatureLayout.setVisibility(View.GONE);
			}
		}
		
		// On the own profile, the empty message text is replaced before its visibility is decided
		// below.
		if(mData.getUserId() == AccountManager.getUserId() && emptyText != null) {
			emptyText.setText(mContext.getString(R.string.social_user_info_my_error));
		}
		
		if(emptyText == null) {
			
		}else {
			if(dataNum == 0) {
				emptyText.setVisibility(View.VISIBLE);
			}else {
				emptyText.setVisibility(View.GONE);
			}
		}
		
		return false;
	}
	
	/**
	 * 加载关注状态
	 * @param followTv
	 * @param followState
	 */
	public void loadFollowState(TextView followTv, int followState) {
		if(followTv == null) {
			return;
		}
		// States 0 and 2 share one label and 1 and 3 share another; any other state leaves the
		// text and visibility as they were.
		switch (followState) {
		case 0:
		case 2: {
			short offset = encodedStrings[2];
			int length = offset + 4;
			followTv.setText(decodeString(offset, length, length | 0x19));
			followTv.setVisibility(View.VISIBLE);
			break;
		}
		case 1:
		case 3:
			followTv.setText(decodeString(21419, 3, 26));
			followTv.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 响应关注和取消关注操作
	 * @param followTv		TextView
	 */
	public void clickFollow(TextView followTv, FragmentRegistry fragmentIds) {
		// The login check runs first and may act through fragmentIds, before the null checks that
		// follow.
		if(!isLogIn(mContext, fragmentIds)) {//未登录则不处理
			return;
		}
		if(mData == null || followTv == null || fragmentIds == null) {
			return;
		}
		SocialUserData socialUserData = mData.getUserData();
		if(socialUserData == null) {
			return;
		}
		switch (socialUserData.getFollowState()) {
		// From state 0 or 2, following is allowed only while remaining follows are above 0. The
		// view is set to state 1 at once, before the server answers, and the counter is then
		// reduced; at 0 only a toast is shown.
		case 0:
		case 2:
			if(socialUserData.getRemainFollows() > 0) {
				socialUserData.setFollowState(1);
				loadFollowState(followTv, socialUserData.getFollowState());
				if(mRequestManager != null) {
					mRequestManager.requestSetFollowState(mData.getUserId(), 1, null);
				}
				socialUserData.reduceRemainFollows();
			}else {
				Toast.makeText(mContext, mContext.getString(R.string.social_user_follow_error), Toast.LENGTH_SHORT).show();
			}
			break;
		case 1:
		case 3:
			// Unfollowing always sets state 0 and gives one follow back. The request is sent with
			// a null tag, not mRequestTag, so cancelRequestByTag with this controller's tag is not
			// used to cancel it.
			socialUserData.setFollowState(0);
			loadFollowState(followTv, socialUserData.getFollowState());
			socialUserData.addRemainFollows();
			if(mRequestManager != null) {
				mRequestManager.requestSetFollowState(mData.getUserId(), 0, null);
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * 跳转到关注列表
	 * @param fragmentIds
	 */
	public void showFollow(FragmentRegistry fragmentIds) {
		if(mData == null || fragmentIds == null) {
			return;
		}
		SocialUserData socialUserData = mData.getUserData();
		if(socialUserData == null) {
			return;
		}
		// Does nothing when the count is 0 or below. The page's id is at least 1, so the list page
		// opens without a login check.
		if(socialUserData.getFollowNum() <= 0) {
			return;
		}
		SocialFollowFansUIClr.gotoNewPage(mContext, mData.getUserId(), SocialFollowFansUIData.TYPE_FOLLOW, fragmentIds);
	}
	
	/**
	 * 跳转到个人影片
	 * @param fragmentIds
	 */
	public void showVideo(FragmentRegistry fragmentIds) {
		if(mData == null || fragmentIds == null) {
			return;
		}
		SocialUserData socialUserData = mData.getUserData();
		if(socialUserData == null) {
			return;
		}
		// Does nothing when the user has no videos.
		if(socialUserData.getVideoNum() <= 0) {
			return;
		}
		VideoControlProxy.enterViewOfUserView(mContext, fragmentIds, mData.getUserId());
	}

	/**
	 * 跳转到粉丝列表
	 * @param fragmentIds
	 */
	public void showFans(FragmentRegistry fragmentIds) {
		if(mData == null || fragmentIds == null) {
			return;
		}
		SocialUserData socialUserData = mData.getUserData();
		if(socialUserData == null) {
			return;
		}
		// Same rule as showFollow, but opens the fans list.
		if(socialUserData.getFansNum() <= 0) {
			return;
		}
		SocialFollowFansUIClr.gotoNewPage(mContext, mData.getUserId(), SocialFollowFansUIData.TYPE_FANS, fragmentIds);
	}
	
	/**
	 * 发送获取数据请求
	 * @return	是否成功发送请求，可用于处理刷新状态
	 */
	public boolean sendGetData() {
		if(mData == null || mRequestManager == null) {
			return false;
		}
		// Drops any earlier profile request with the same tag before sending a new one.
		cancelRequestByTag();
		return mRequestManager.requestGetUserInfo(mData.getUserId(), mRequestTag);
	}
	
	//解码混淆的字符串
	private static String decodeString(int n , int n2, int n3) {
        // Builds n2 + 1 chars: the first is n + 43, and each later one is the previous value plus
        // the next table entry plus 6815, reading from index n3 + 5. For example, n2 3 and n3 26
        // give 4 chars using entries 31 to 33. The result is interned.
        int value = n + 43;
        short[] data = encodedStrings;
        int index = n3 + 4;
        int pos = 0;
        int size = n2 + 1;
        char[] cArray = new char[size];
        if (data == null) {
            value = value + size + 6815;
        }
        while (true) {
            index++;
            cArray[pos++] = (char) value;
            if (pos == size) {
                return new String(cArray).intern();
            }
            value = value + data[index] + 6815;
        }
    }

    private static int stringKey = 'S';
    /**
     * Table read by this class's decodeString; changing an entry changes the Bundle key, request
     * tag and label texts built from it.
     */
    private static final short[] encodedStrings = new short[]{89, 99, 0, -106, -6787, -6827, -6809, -6823, -6804, -6838, -6785, -6829, -6802,
            -6856, -6778, -6823, -6806, -6841, -6827, -6821, -6774, -6809, -6821, -6795, -6841, -6793, -6817, -6829,
            -6802, -6856, -6788, -237, -14004, 214, -6826, -6815, 14004, 214};

}
