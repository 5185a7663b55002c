/*
 * Shows a user's profile, with the controller owning the data, the request and all navigation.
 * After the enter animation, showData asks the controller to fill every view from what it holds.
 * If that reports no data, a request is sent, and its NET_GET_USER_INFO event runs showData again
 * on the main thread. The four clickable views lead to follow, video, follow list and fans list
 * actions. Registration on the default EventBus pairs with unregistration in onDestroy.
 */
package app.ui;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.social.SocialEvent;
import lhzy.com.bluebee.m.social.userInfo.SocialUserInfoUIClr;

/**
 * 社区个人信息页：数据、请求和跳转都在 SocialUserInfoUIClr，这里只放视图并转发点击。
 */
public class SocialUserInfoFragment extends BaseFragment implements View.OnClickListener {
    private SocialUserInfoUIClr controller;
    private RoundImageView headView;
    private ImageView sexView;
    private UserLvWidget userLvView;
    private TextView nameView, followView, videoNumView, followNumView, fansNumView;
    private TextView sexText, ageText, addressText, signText, errorText;

    @Override
    public void onLoadResources(ViewGroup root) {
        mContentView = mInflater.inflate(R.layout.social_user_info_fragment, root, false);
        controller = new SocialUserInfoUIClr(mActivity, EventBus.getDefault(), this);
        controller.setTitle((TextView) mContentView.findViewById(R.id.titlebar_title));
        mContentView.findViewById(R.id.titlebar_left_btn).setOnClickListener(this);
        headView = (RoundImageView) mContentView.findViewById(R.id.rniv_id_social_user_info_fragment_head);
        nameView = (TextView) mContentView.findViewById(R.id.tv_id_social_user_info_fragment_name);
        sexView = (ImageView) mContentView.findViewById(R.id.iv_id_social_user_info_fragment_sex);
        userLvView = (UserLvWidget) mContentView.findViewById(R.id.ulw_id_social_user_info_fragment_userlv);
        // This id is spelled tv_idsocial, without the underscore; the case label in onClick uses
        // the same spelling, so both must change together.
        followView = (TextView) mContentView.findViewById(R.id.tv_idsocial_user_info_fragment_follow);
        videoNumView = (TextView) mContentView.findViewById(R.id.tv_id_social_user_info_fragment_link1_num);
        followNumView = (TextView) mContentView.findViewById(R.id.tv_id_social_user_info_fragment_link2_num);
        fansNumView = (TextView) mContentView.findViewById(R.id.tv_id_social_user_info_fragment_link3_num);
        sexText = (TextView) mContentView.findViewById(R.id.tv_id_social_user_info_fragment_info1_text);
        ageText = (TextView) mContentView.findViewById(R.id.tv_id_social_user_info_fragment_info2_text);
        addressText = (TextView) mContentView.findViewById(R.id.tv_id_social_user_info_fragment_info3_text);
        signText = (TextView) mContentView.findViewById(R.id.tv_id_social_user_info_fragment_info4_text);
        errorText = (TextView) mContentView.findViewById(R.id.tv_id_social_user_info_fragment_error);
        // Only these four views and the title back button take clicks; the info rows are display
        // only.
        followView.setOnClickListener(this);
        videoNumView.setOnClickListener(this);
        followNumView.setOnClickListener(this);
        fansNumView.setOnClickListener(this);
        // Registered after every view is found, so showData from onEvent never meets a null view.
        EventBus.getDefault().register(this);
    }

    /**
     * 显示已有的数据，没有数据时返回 true。每行资料的布局是其文字的父视图。
     */
    private boolean showData() {
        // The arguments follow the order isLoad expects; swapping two views of the same type would
        // still compile.
        return controller.isLoad(headView, nameView, sexView, userLvView, followView, videoNumView, followNumView,
                fansNumView, (View) sexText.getParent(), (View) ageText.getParent(), (View) addressText.getParent(),
                (View) signText.getParent(), sexText, ageText, addressText, signText, errorText);
    }

    @Override
    public void onAnimationFinished() {
        // true means nothing could be shown yet, so the data is requested and filled in when its
        // event arrives.
        if (showData()) {
            controller.sendGetData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Response<?> response) {
        if (response != null && response.getEvent() == SocialEvent.NET_GET_USER_INFO) {
            // The return value is ignored here, so a response that brings no data does not lead to
            // another request.
            showData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_left_btn:
                mFragmentManager.popFragment();
                break;
            case R.id.tv_idsocial_user_info_fragment_follow:
                controller.clickFollow(followView, mFragmentManager);
                break;
            case R.id.tv_id_social_user_info_fragment_link1_num:
                controller.showVideo(mFragmentManager);
                break;
            case R.id.tv_id_social_user_info_fragment_link2_num:
                controller.showFollow(mFragmentManager);
                break;
            case R.id.tv_id_social_user_info_fragment_link3_num:
                controller.showFans(mFragmentManager);
                break;
            default:
                break;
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
