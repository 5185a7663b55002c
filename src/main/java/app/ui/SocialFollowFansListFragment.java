/*
 * Shows a follow or fans list that loads page by page. The fragment only builds the views, and the
 * controller decides whether to request, sends the requests, fills the adapter and navigates.
 * Results come back as Response events on the default EventBus. onEvent keeps only the two list
 * events, ends the loading state, lets the controller refill the adapter and shows the error
 * layout when nothing is listed. The controller is built before the adapter because the adapter's
 * follow-state flag comes from it.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.social.SocialEvent;
import lhzy.com.bluebee.m.social.SocialUserData;
import lhzy.com.bluebee.m.social.followFans.SocialFollowFansAdapter;
import lhzy.com.bluebee.m.social.followFans.SocialFollowFansUIClr;

/**
 * 社区关注列表和粉丝列表：数据、请求和跳转都在 SocialFollowFansUIClr，这里只放列表并转发事件。
 */
public class SocialFollowFansListFragment extends BaseFragment implements View.OnClickListener,
        LoadMoreListView.OnLoadListener, SocialFollowFansAdapter.SocialFollowFansAdapterCallBack {
    private SocialFollowFansUIClr controller;
    private SocialFollowFansAdapter adapter;
    private LoadMoreListView listView;
    private View errorLayout;

    @Override
    public void onLoadResources(ViewGroup root) {
        mContentView = mInflater.inflate(R.layout.social_follow_fans_list_fragment, root, false);
        controller = new SocialFollowFansUIClr(mActivity, EventBus.getDefault(), this);
        controller.setTitle((TextView) mContentView.findViewById(R.id.titlebar_title));
        mContentView.findViewById(R.id.titlebar_left_btn).setOnClickListener(this);
        adapter = new SocialFollowFansAdapter(mActivity, controller.isShowFollowState());
        adapter.setCallBack(this);
        listView = (LoadMoreListView) mContentView.findViewById(R.id.plv_id_social_follow_fans_list_fragment_list);
        listView.setAdapter(adapter);
        listView.setLoadListener(this);
        errorLayout = mContentView.findViewById(R.id.rl_id_social_follow_fans_list_fragment_error);
        ((TextView) errorLayout.findViewById(R.id.tv_id_error_view_title)).setText(R.string.list_def_error_title);
        // Registered only after listView and errorLayout are assigned, so an event handled by
        // onEvent never finds them null.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onAnimationFinished() {
        // A request is sent only when isLoad returns true for this adapter and list; false here
        // asks for the first page, against onLoadMore's true for the next one.
        if (controller.isLoad(adapter, listView)) {
            controller.sendGetList(false);
        }
    }

    // 带 stamp 请求下一页
    @Override
    public void onLoadMore() {
        controller.sendGetList(true);
    }

    @Override
    public void onClickHead(int position, SocialUserData followerInfo) {
        controller.gotoSocialUserInfo(followerInfo, mFragmentManager, listView);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Response<?> response) {
        // Other Response events on the shared bus pass through untouched, so only refresh and more
        // results change the list.
        if (response == null || (response.getEvent() != SocialEvent.NET_GET_FOLLOW_FANS_LIST_REFRESH
                && response.getEvent() != SocialEvent.NET_GET_FOLLOW_FANS_LIST_MORE)) {
            return;
        }
        // Runs for both events before the data is set, whatever the response holds.
        listView.resetLoading();
        controller.setDataList(adapter, listView);
        // A count of 0 shows the error layout; a single row is enough to hide it.
        errorLayout.setVisibility(adapter.getCount() < 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.titlebar_left_btn) {
            mFragmentManager.popFragment();
        }
    }

    @Override
    public boolean goBack() {
        // Clears the controller's data and returns false, leaving the back press to the caller.
        controller.cleanData();
        return false;
    }

    @Override
    public void onDestroy() {
        // Unregistered before controller.clean, so no late event reaches a cleaned controller.
        EventBus.getDefault().unregister(this);
        controller.clean();
        super.onDestroy();
    }

    @Override
    public void doCleanMemory(int from) {
    }

    @Override
    public void onFragmentShow() {
    }

    @Override
    public void onFragmentHide() {
    }
}
