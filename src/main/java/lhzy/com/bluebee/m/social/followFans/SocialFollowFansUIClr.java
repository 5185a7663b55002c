/*
 * Runs the page that lists either the users someone follows or that user's fans. The list pages
 * are kept on a stack shared through SocialDataManager. The static gotoNewPage methods pack a user
 * id and a list type into a Bundle and open the fragment. The constructor reads that Bundle back,
 * pushes a new page onto the shared block data and keeps the top page in mData. The fragment then
 * calls isLoad or sendGetList, calls saveData before leaving, and calls clean and cleanData when
 * it closes; cleanData pops the page the constructor pushed.
 */
package lhzy.com.bluebee.m.social.followFans;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import lhzy.com.bluebee.m.social.SocialDataManager;
import lhzy.com.bluebee.m.social.SocialRequestManager;
import lhzy.com.bluebee.m.social.SocialUserData;
import lhzy.com.bluebee.m.social.userInfo.SocialUserInfoUIClr;

import org.greenrobot.eventbus.EventBus;
import app.ui.BaseFragment;
import app.ui.FragmentRegistry;
import app.ui.JsonUtils;
import app.ui.LoadMoreListView;
import app.ui.LoginGuard;
import app.ui.PushParam;

/**
 * 社区关注列表和粉丝列表页面控制器类
 */
public class SocialFollowFansUIClr extends LoginGuard {
	
	protected Context mContext;
	private SocialRequestManager mRequestManager;
	private String mRequestTag;
	/**
	 * Shared stack of list pages; when it is null, mData stays null and most methods below return
	 * early or report that data must be loaded.
	 */
	private BlockDataSocialFollowFans mBlockData;
	/**
	 * Top page of the stack, taken once in the constructor; it is not refreshed if the stack
	 * changes later.
	 */
	private SocialFollowFansUIData mData;

	private static final String FRAGMENT_PARAM_USERID = "key_userId";
	private static final String FRAGMENT_PARAM_TYPE = "key_type";
	
	/**
	 * 跳转到SocialUserFollowFans
	 * @param context		上下文
	 * @param userId		用户id， 如果userId >= 1则获取此userId的粉丝和关注列表，否则获取自己的
	 * @param type			关注和粉丝
	 * @param fragmentIds	用于跳转页面
	 * @return 是否跳转成功
	 */
	public static boolean gotoNewPage(Context context, long userId, int type, FragmentRegistry fragmentIds) {
		// A null argument means nothing is opened and the call returns false.
		if(context == null || fragmentIds == null) {
			return false;
		}
		// A user id below 1 selects the signed-in user's own list, so the page opens only when the
		// inherited isLogIn returns true.
		if(userId < 1) {
			if(!isLogIn(context, fragmentIds)) {//未登录则不跳转
				return false;
			}
		}
		
		Bundle bundle = new Bundle();
		// The user id key built here and the type key on the next call are rebuilt with the same
		// arguments in getBundle, so the values written now are the ones the new page reads back.
		short keyOffset = encodedStrings[2];
		int keyLength = keyOffset & 0x28;
		bundle.putLong(decodeString(keyOffset, keyLength, keyLength | 0x7c16), userId);
		bundle.putInt(decodeString(22, 6, 31774), type);
		fragmentIds.openFragment(FragmentRegistry.FragmentId.SOCIAL_FOLLOW_FANS_LIST_FRAGMENT, false, bundle, true);
		
		return true;
	}
	
	/**
	 * 通过param数据跳转到SocialUserFollowFans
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
		// A null or empty paramJson skips parsing, leaves pushParam null and so returns false.
		if(!TextUtils.isEmpty(paramJson)) {
			pushParam = JsonUtils.parseObject(paramJson, PushParam.class);
		}
		if(pushParam == null) {
			return false;
		}
		
		// getStrValue1 gives the name of the field that holds the user id; that name is then used
		// as the key to read the id.
		String userIdKey = pushParam.getStrValue1();
		if(TextUtils.isEmpty(userIdKey)) {
			return false;
		}
		long userId = pushParam.getLong(userIdKey);
		
		// Same login rule as gotoNewPage, checked early so an own-list request from a signed-out
		// user stops before the type is read.
		if(userId < 1) {
			if(!isLogIn(context, fragmentIds)) {//未登录则不跳转
				return false;
			}
		}
		
		// Reads the second key value, so the type is taken from its own field.
		String typeKey = pushParam.getStrValue2();
		if(TextUtils.isEmpty(typeKey)) {
			return false;
		}
		int type = pushParam.getInt(typeKey);
		
		// gotoNewPage repeats the null and login checks before opening the page.
		return gotoNewPage(context, userId, type, fragmentIds);
	}
	
	public SocialFollowFansUIClr(Context context, EventBus eventBus, BaseFragment baseFragment) {
		mContext = context;
		mRequestManager = new SocialRequestManager(context, eventBus);
		// One tag is used for every list request this controller sends, so cancelRequestByTag can
		// drop a pending request before a new one starts.
		mRequestTag = decodeString(2, 19, 31798);
		mBlockData = SocialDataManager.getInstance(mContext).getBlockDataSocialFollowFans();
		// getBundle must run before getPageData so that mData is the page just pushed; if no page
		// was pushed, mData is whatever page was already on top.
		if(mBlockData != null) {
			getBundle(baseFragment);
			mData = mBlockData.getPageData();
		}
	}
	
	private void getBundle(BaseFragment baseFragment) {
		// Any exception, including a null baseFragment, is printed and swallowed; in that case no
		// page is pushed.
		try {
			Bundle bundle = baseFragment.getArguments();
			if(bundle == null) {
				return;
			}
			short keyOffset = encodedStrings[2];
			int keyLength = keyOffset & 0x28;
			mBlockData.addPage(bundle.getLong(decodeString(keyOffset, keyLength, keyLength | 0x7c16)), bundle.getInt(decodeString(22, 6, 31774)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 清理需要释放的资源
	 */
	public void clean() {
		// Cancels first while the manager still exists, then drops it; after clean, sendGetList
		// returns false.
		cancelRequestByTag();
		if(mRequestManager != null) {
			mRequestManager.cleanEventBus();
			mRequestManager = null;
		}
	}
	
	/**
	 * 清除BlockDataSocialFollowFans中的一页数据
	 */
	public void cleanData() {
		if(mBlockData != null) {
			// Pops the top page, undoing the push made when this controller was built.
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
		// The title is built from two decoded pieces: the first depends on whether the listed user
		// id is positive (another user) or not (own), the second on whether the type is
		// TYPE_FOLLOW; any other type, TYPE_FANS included, gets the second choice.
		if(mData != null) {
			String temp;
			if(mData.getUserId() > 0) {
				temp = decodeString(-1, 1, 31797);
			}else {
				temp = decodeString(-encodedStrings[3], 0, 6776);
			}
			if(mData.getType() ==  SocialFollowFansUIData.TYPE_FOLLOW) {
				int offset = stringKey & 3;
				int length = offset - 1;
				temp += decodeString(offset, length, length | 0x2b16);
			}else {
				temp += decodeString(encodedStrings[2] - 1, 0, 0);
			}
			textView.setText(temp);
		}
	}
	
	/**
	 * 是否显示关注状态
	 */
	public boolean isShowFollowState() {
		// Follow state is shown only on the signed-in user's own lists, that is, when userId is 0
		// or below; with no page data it is hidden.
		if(mData != null) {
			if(mData.getUserId() > 0) {
  				return false;
			}else {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * 根据情况更新UI显示
	 * @param adapter		列表适配器
	 * @param listView		LoadMoreListView列表控件
	 * @return 是否加载数据
	 */
	public boolean isLoad(SocialFollowFansAdapter adapter, LoadMoreListView listView) {
		// Returning true tells the caller to request data: there is no page, or its list is null
		// or empty. Otherwise the cached list, the scroll position saved by saveData and the
		// load-more flag are restored, and it returns false.
		if(mData == null) {
			return true;
		}
		
		List<SocialUserData> list = mData.getDataList();
		if(list != null && list.size() >= 1) {
			if(adapter != null) {
    			adapter.setData(list);
			}
			if(listView != null) {
				listView.setSelectionFromTop(mData.getListPosition(), mData.getListTop());
				listView.setLoadMoreEnable(mData.isNextPage());
			}
		}else {
			return true;
		}
		
		return false;
	}
	
	/**
	 * 保存列表位置
	 * @param listView		LoadMoreListView列表控件
	 */
	public void saveData(LoadMoreListView listView) {
		if(mData == null) {
			return;
		}
		if(listView == null) {
			return;
		}
		// Stores the first visible row and its pixel offset so setSelectionFromTop in isLoad can
		// put the list back exactly; the offset stays 0 when the list has no child views.
		mData.setListPosition(listView.getFirstVisiblePosition());
		
		View firstView = listView.getChildAt(0);
		int top = 0;
		if(firstView != null) {
			top = firstView.getTop();
		}
		mData.setListTop(top);
	}
	
	/**
	 * 设置列表数据
	 * @param adapter		列表适配器
	 * @param listView		LoadMoreListView列表控件
	 */
	public void setDataList(SocialFollowFansAdapter adapter, LoadMoreListView listView) {
		if(mData == null) {
			return;
		}
		List<SocialUserData> list = mData.getDataList();
		// Unlike isLoad, this does not restore the scroll position, and an empty list leaves the
		// adapter untouched.
		if(list != null && list.size() >= 1) {
			if(adapter != null) {
    			adapter.setData(list);
			}
			if(listView != null) {
				listView.setLoadMoreEnable(mData.isNextPage());
			}
		}else {
			return;
		}
	}
	
	/**
	 * 发送获取数据请求
	 * @param isRefresh			true：带上当前时间戳请求；false：不带时间戳请求
	 * @return	是否成功发送请求，可用于处理刷新状态
	 */
	public boolean sendGetList(boolean isRefresh) {
		if(mData == null || mRequestManager == null) {
			return false;
		}
		// Drops any earlier list request with the same tag so that two responses cannot both
		// arrive for this page.
		cancelRequestByTag();
		
		String stamp = null;
		if(isRefresh) {
			// On refresh, the stamp stored on the page is sent; otherwise the stamp is null. Each
			// request asks for 20 entries.
			stamp = mData.getStamp();
		}
		return mRequestManager.requestGetFollowFansList(mData.getUserId(), mData.getType()
				, 20, stamp, mRequestTag);
	}
	
	/**
	 * 跳转到新的页面，并在跳转前保存数据
	 * @param socialUserData	点击的用户的数据
	 * @param fragmentIds		用于跳转页面的FragmentIds
	 * @param listView			LoadMoreListView列表控件
	 */
	public void gotoSocialUserInfo(SocialUserData socialUserData, FragmentRegistry fragmentIds, LoadMoreListView listView) {
		if(socialUserData == null) {
			return;
		}
		// Saves the scroll position before leaving so isLoad can restore it on return; the target
		// page rejects ids below 1 and the signed-in user's own id.
		saveData(listView);
		SocialUserInfoUIClr.gotoNewPage(mContext, socialUserData.getUserId(), fragmentIds);
	}
	
	private static int stringKey = '%';
	/**
	 * Table read by decodeString; changing any entry changes every key, tag and title text built
	 * from it, including the Bundle keys that must match when written and when read.
	 */
	private static final short[] encodedStrings = {15, 38, 30, -39, 9166, -21064, 2150, 9151, 9191, 9173, 9187, 9168, 9217, 9138,
            9182, 9179, 9176, 9171, 9228, 9152, 9166, 9174, 9209, 9191, 9185, 9138, 9173, 9185, 9159, 9205, 9158, 9174,
            9188, 9190, 21063, 9185, 9159, 9205, 9157, 9181, 9193, 9166, 9220, 9152, 3944};

	//解码混淆的字符串
	private static String decodeString(int offset, int length, int lang)  {
		// Builds length + 2 chars: the first is 31881 minus lang, and each later one is the
		// previous value minus the next table entry plus 9179, reading from index offset + 5. For
		// example, offset 22 and length 6 give 8 chars using entries 27 to 33. The result is
		// interned.
		short[] data = encodedStrings;
		int index = offset + 4;
		int pos = -1;
		int size = length + 2;
		int value = 31881 - lang;
		char[] sz = new char[size];
		int last = size - 1;
		if (data == null) {
			value = last + -index + 9179;
		}
		while (true) {
			pos++;
			sz[pos] = (char) value;
			index++;
			if (pos == last) {
				return new String(sz).intern();
			}
			value = value + -data[index] + 9179;
		}
	}
}
