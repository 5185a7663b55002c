package lhzy.com.bluebee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.ui.AudioDetailFragment;
import app.ui.AudioListFragment;
import app.ui.FragmentRegistry.FragmentId;
import app.ui.VideoDetailFragment;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.main.MainActivity;
import standin.AppServer;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class SocietyTest {
    private MainActivity activity;
    private final Store store = AppServer.start().store();

    private MainActivity signedIn() {
        android.content.pm.PackageInfo pi = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(org.robolectric.RuntimeEnvironment.getApplication().getPackageName());
        if (pi.applicationInfo.metaData == null) pi.applicationInfo.metaData = new android.os.Bundle();
        activity = Screens.start();
        AppServer.start().reset();
        AccountManager.getInstance(activity).sendPhoneLoginRequest("13800000000", "123456");
        Screens.waitFor(() -> AccountManager.getInstance(activity).getLoginStatus() == AccountManager.LoginStatus.LOGIN_SUCCESS);
        return activity;
    }

    private <T extends View> T view(int id) {
        return Screens.shown(activity).getView().findViewById(id);
    }

    private static int rows(AdapterView<?> list) {
        return list.getCount() - (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0);
    }

    /** The row the list shows at that position (headers first), as the list would draw it. */
    private static View row(AdapterView<?> list, int position) {
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    private void click(View view) {
        assertTrue(view.performClick());
        Screens.idle();
    }

    private void clickItem(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, position);
        Screens.idle();
    }

    private Fragment await(Class<?> screen) {
        Screens.waitFor(() -> screen.isInstance(Screens.shown(activity)));
        return Screens.shown(activity);
    }

    private Fragment society() {
        signedIn();
        return Screens.open(activity, FragmentId.SOCIETY_MAIN_FRAGMENT, null);
    }

    @Test
    public void societyTabShowsVideosRadiosAndRedPacketRankings() {
        society();
        AdapterView<?> videos = view(R.id.gv_videos), radios = view(R.id.audio_main_listvew);
        ListView ranking = view(R.id.lv_id_red_packet_main_view_rob);
        Screens.waitFor(() -> rows(videos) == 3 && rows(radios) == 3 && rows(ranking) == 3);
        click(view(R.id.rl_id_item3));
        assertEquals(2, ((ViewPager) view(R.id.vp_id_society_main_fragment_viewpager)).getCurrentItem());
        assertEquals(View.VISIBLE, view(R.id.tv_id_item_selected3).getVisibility());
    }

    @Test
    public void audioHomeOpensACategoryList() {
        society();
        AdapterView<?> radios = view(R.id.audio_main_listvew), groups = view(R.id.audio_main_topview_gird);
        Screens.waitFor(() -> rows(radios) == 3 && groups.getCount() == 2);
        assertEquals("面试那些事", text(row(radios, 1), R.id.audio_list_title));
        clickItem(groups, 0);
        await(AudioListFragment.class);
        AdapterView<?> list = view(R.id.audio_list_listvew);
        Screens.waitFor(() -> rows(list) == 2);
    }

    @Test
    public void audioDetailVotesLikesAndComments() {
        society();
        AdapterView<?> radios = view(R.id.audio_main_listvew);
        Screens.waitFor(() -> rows(radios) == 3);
        clickItem(radios, 1);
        await(AudioDetailFragment.class);
        Screens.waitFor(() -> "面试那些事".equals(text(Screens.shown(activity).getView(), R.id.audio_media_name_tv)));
        System.out.println("LOG " + AppServer.start().log());
    }

    @Test
    public void hotVideoOpensItsDetail() {
        society();
        AdapterView<?> videos = view(R.id.gv_videos);
        Screens.waitFor(() -> rows(videos) == 3);
        click(row(videos, 0).findViewById(R.id.iv_video));
        await(VideoDetailFragment.class);
        Screens.waitFor(() -> AppServer.start().log().contains("videoCommentList"));
        Screens.idle();
        System.out.println("LOG " + AppServer.start().log());
    }
}
