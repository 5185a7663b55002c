package lhzy.com.bluebee;

import static lhzy.com.bluebee.R.id.*;
import static lhzy.com.bluebee.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;
import org.robolectric.shadows.util.DataSource;

import app.ui.*;
import app.ui.FragmentRegistry.FragmentId;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.society.audio.AudioDataManager;
import lhzy.com.bluebee.m.community.BlockDataCommunitySub;
import lhzy.com.bluebee.m.community.CommunityDataManager;
import lhzy.com.bluebee.m.webview.WebInterFace;
import lhzy.com.bluebee.main.MainActivity;
import standin.AppServer;
import standin.Store;

/** Jobs 61-76: the society tab (audio, video, red packets), the social pages and the community, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SocietyTest {
    private final Store store = AppServer.start().store();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    private void signIn() {
        AppServer.start().reset();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        AccountManager.getInstance(activity).sendPhoneLoginRequest("13800000000", "123456");
        waitFor(() -> AccountManager.getInstance(activity).getLoginStatus() == AccountManager.LoginStatus.LOGIN_SUCCESS);
    }

    /** Signing out empties the app's caches; cleanHandler lets the screens still open go of the event bus (the registry does so only for screens it closes, or at the next start). */
    @After
    public void close() {
        AccountManager.getInstance(activity).signOut();
        for (Fragment screen : activity.getSupportFragmentManager().getFragments()) {
            ((BaseFragment) screen).cleanHandler();
        }
        controller.pause().stop().destroy();
        Screens.dropCalls(activity);
    }

    private void society(int page) {
        signIn();
        tab(page);
    }

    private void tab(int page) {
        open(activity, FragmentId.SOCIETY_MAIN_FRAGMENT, null);
        click(new int[] {rl_id_item1, rl_id_item2, rl_id_item3}[page]);
    }

    /** Opens the rob list from the red-packet tab and robs the packet of a row. */
    private void rob(int rows, int row) {
        tab(2);
        click(ll_id_red_packet_main_view_rob);
        await(RedPacketRobFragment.class);
        awaitRows(plv_id_red_packet_rob_fragment_list, rows);
        click(row(plv_id_red_packet_rob_fragment_list, row, tv_id_red_packet_rob_adapter_item_pic));
    }

    private void recommended(int more) {
        click(tv_id_red_packet_main_view_item_recommend);
        waitFor(() -> rows(lv_id_red_packet_main_view_recommend) > more);
    }

    private <T extends View> T view(int id) { return shown(activity).getView().findViewById(id); }

    private int rows(int id) {
        AdapterView<?> list = view(id);
        return list.getCount() - (list instanceof ListView ? ((ListView) list).getHeaderViewsCount() + ((ListView) list).getFooterViewsCount() : 0);
    }

    /** A view (the row for NO_ID) of the row a list shows at that position (headers first), drawn as the list draws it. */
    private View row(int list, int position, int id) {
        AdapterView<?> adapterView = view(list);
        View row = adapterView.getAdapter().getView(position, null, adapterView);
        return id == View.NO_ID ? row : row.findViewById(id);
    }

    private static String text(View view) { return ((TextView) view).getText().toString(); }
    private String text(int id) { return text(view(id)); }
    private void type(int id, String text) { ((EditText) view(id)).setText(text); }
    private void click(int id) { click(view(id)); }

    private void click(View view) {
        view.performClick();
        idle();
    }

    private void clickItem(int list, int position) {
        ((AdapterView<?>) view(list)).performItemClick(row(list, position, View.NO_ID), position, position);
        idle();
    }

    private void await(Class<?> screen) { waitFor(() -> screen.isInstance(shown(activity))); }
    private void awaitRows(int list, int count) { waitFor(() -> rows(list) == count); }

    /** A view of the popup window showing now, null while none shows. */
    private <T extends View> T popup(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup.getContentView().findViewById(id) : null;
    }

    private JSONObject user(String name) { return store.find("user", "nickname", name); }

    private long id(String table, String key, Object value) {
        return store.find(table, key, value).getLongValue("id");
    }

    private long uid(String name) { return user(name).getLongValue("id"); }

    @Test
    public void societyTabShowsVideosRadiosAndRedPackets() {
        society(2);
        assertEquals(2, ((ViewPager) view(vp_id_society_main_fragment_viewpager)).getCurrentItem());
        assertEquals(View.VISIBLE, view(tv_id_item_selected3).getVisibility());
        waitFor(() -> rows(gv_videos) == 3 && rows(audio_main_listvew) == 3
                && rows(lv_id_red_packet_main_view_send) > 0);
        assertEquals("小蓝", text(row(lv_id_red_packet_main_view_send, 0, tv_id_user_info_view_def_name)));
        assertEquals("30", text(row(lv_id_red_packet_main_view_send, 0, tv_id_red_packet_main_user_adapter_item_cash)));
    }

    @Test
    public void audioHomeShowsBannerGroupsAndRadiosAndOpensAGroup() {
        society(1);
        AudioBannerView banner = view(audio_main_topview_banner);
        waitFor(() -> rows(audio_main_listvew) == 3 && rows(audio_main_topview_gird) == 2
                && banner.getBannerData() != null && banner.getBannerData().getDataList().size() == 1);
        assertEquals("面试那些事", text(row(audio_main_listvew, 1, audio_list_title)));
        clickItem(audio_main_topview_gird, 1);
        await(AudioListFragment.class);
        awaitRows(audio_list_listvew, 1);
        assertEquals("深夜电台", text(row(audio_list_listvew, 0, audio_list_title)));
    }

    @Test // a tap on the footer below the rows opens nothing, and the list still refreshes afterwards
    public void audioListStillRefreshesAfterATapOnItsFooter() {
        society(1);
        awaitRows(audio_main_topview_gird, 2);
        clickItem(audio_main_topview_gird, 1);
        await(AudioListFragment.class);
        awaitRows(audio_list_listvew, 1);
        clickItem(audio_list_listvew, 1);
        assertTrue(shown(activity) instanceof AudioListFragment);
        store.add("radio", "group", id("radioGroup", "name", "情感"), "name", "午夜心声", "photo", "", "radioUrl", "radio4.mp3",
                "time", System.currentTimeMillis() - 4 * 60000, "view", 0);
        ((AudioListFragment) shown(activity)).onRefresh();
        awaitRows(audio_list_listvew, 2);
        assertEquals("午夜心声", text(row(audio_list_listvew, 1, audio_list_title)));
    }

    @Test // the banner keeps opening its own items after the server's banner list shrank
    public void bannerStillOpensItsSecondItemAfterTheServersBannerListShrank() {
        signIn();
        JSONObject second = store.add("audioBanner", "title", "求职电台", "type", 1, "openurl", "", "imageurl", "");
        tab(1);
        AudioBannerView banner = view(audio_main_topview_banner);
        waitFor(() -> banner.getBannerData() != null && banner.getBannerData().getDataList().size() == 2);
        store.remove("audioBanner", second);
        open(activity, FragmentId.HOME_MAIN_FRAGMENT, null);
        tab(1); // shown again: the screen asks for the banner again, the banner shown keeps its two items
        waitFor(() -> AudioDataManager.getInstance(activity).loadBannerData().getDataList().size() == 1);
        ViewPager pages = (ViewPager) banner.getChildAt(0);
        click((View) pages.getAdapter().instantiateItem(pages, 1)); // page 1 shows the second item, which opens no page
        assertTrue(shown(activity) instanceof SocietyMainFragment);
    }

    @Test
    public void audioDetailPlaysVotesLikesAndComments() {
        MediaPlayer[] player = new MediaPlayer[1];
        ShadowMediaPlayer.setCreateListener((mediaPlayer, shadow) -> player[0] = mediaPlayer);
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("radio1.mp3"), new ShadowMediaPlayer.MediaInfo(60000, 0));
        society(1);
        awaitRows(audio_main_listvew, 3);
        clickItem(audio_main_listvew, 1);
        await(AudioDetailFragment.class);
        waitFor(() -> "面试那些事".equals(text(audio_media_name_tv)) && player[0] != null && player[0].isPlaying());
        click(audio_play_pause);
        assertFalse(player[0].isPlaying());
        click(audio_play_pause);
        assertTrue(player[0].isPlaying());

        click(row(audio_vote_choice, 2, vote_item_voter));
        waitFor(() -> row(audio_vote_choice, 2, vote_item_votenum).getVisibility() == View.VISIBLE);
        assertTrue(text(row(audio_vote_choice, 2, vote_item_votenum)).startsWith("1"));
        assertEquals(2, store.table("voteCast").get(0).getIntValue("option"));
        click(audio_detail_header_praise);
        waitFor(() -> "1".equals(text(audio_detail_header_praise_num)));
        assertFalse(view(audio_detail_header_praise).isEnabled());
        click(audio_detail_comment_edit);
        type(audio_detail_comment_edit, "讲得真好");
        click(audio_detail_comment_button);
        awaitRows(audio_detail_listvew, 1);
        assertEquals("讲得真好", text(row(audio_detail_listvew, 1, audio_comment_item_content)));
    }

    @Test
    public void hotVideoDetailCountsTheWatchAndTakesALikeAndAComment() {
        society(0);
        awaitRows(gv_videos, 3);
        assertEquals("30", text(row(gv_videos, 0, tv_viewers)).replaceAll("\\D", ""));
        click(row(gv_videos, 1, iv_video));
        await(VideoDetailFragment.class);
        awaitRows(lv_comment, 1);
        assertEquals(13, store.table("video").get(0).getIntValue("viewers"));
        click(iv_btn_like);
        waitFor(() -> store.table("like").size() == 1);
        assertEquals("1", text(tv_like));
        type(et_input, "不错");
        click(iv_btn_publish);
        awaitRows(lv_comment, 2);
        assertEquals("不错", text(row(lv_comment, 2, tv_content)));
    }

    @Test
    public void robOpensAPacketShowsItsShareAndThanksTheSender() {
        signIn();
        rob(1, 0);
        waitFor(() -> popup(tv_id_red_packet_open) != null);
        assertEquals("恭喜发财", text(popup(tv_id_red_packet_info)));
        click(popup(tv_id_red_packet_open));
        await(RedPacketInfoFragment.class);
        assertEquals("10", text(tv_id_red_packet_info_top_cash));
        assertEquals(1010, user("求职用户").getIntValue("gold"));
        waitFor(() -> popup(tv_id_choice_view_thanks_btn) != null);
        click(popup(tv_id_choice_view_thanks_btn));
        ((EditText) popup(et_id_red_thanks_view_edit)).setText("3");
        click(popup(tv_id_red_thanks_view_btn));
        waitFor(() -> store.table("grab").get(0).getIntValue("awards") == 3);
        assertEquals(503, user("小蓝").getIntValue("gold"));
    }

    @Test
    public void sentPacketIsPaidListedAndBilled() {
        society(2);
        click(ll_id_red_packet_main_view_send);
        await(RedPacketSendFragment.class);
        click(tv_id_red_packet_send_fragment_cash_type);
        type(et_id_red_packet_send_fragment_num, "4");
        type(et_id_red_packet_send_fragment_cash, "5");
        assertEquals("20", text(tv_id_red_packet_send_fragment_cash));
        type(et_id_red_packet_send_fragment_msg, "大家好");
        click(tv_id_red_packet_send_fragment_send_btn);
        await(RedPacketRobFragment.class);
        awaitRows(plv_id_red_packet_rob_fragment_list, 2);
        assertTrue(text(row(plv_id_red_packet_rob_fragment_list, 0, tv_id_red_packet_rob_adapter_item_name)).startsWith("求职用户"));
        assertEquals(980, user("求职用户").getIntValue("gold"));
        click(titlebar_left_btn);
        await(SocietyMainFragment.class);
        click(ll_id_red_packet_main_view_cumulative_send);
        await(RedPacketRobBillFragment.class);
        awaitRows(plv_id_red_packet_rob_bill_fragment_list, 1);
        assertTrue(text(tv_id_red_packet_rob_bill_fragment_info).contains("20"));
    }

    @Test
    public void redPacketHomeFollowsAndOpensAUserPageWithFollowsAndVideos() {
        int list = lv_id_red_packet_main_view_recommend, follow = tv_id_red_packet_main_user_adapter_item_follow_btn;
        society(2);
        recommended(1);
        assertEquals("小蓝", text(row(list, 0, tv_id_user_info_view_def_name)));
        click(row(list, 0, follow));
        waitFor(() -> store.find("follow", "to", uid("小蓝")) != null);
        assertEquals(activity.getString(R.string.red_packet_followed),
                text(row(list, 0, follow)));
        click(row(list, 1, rl_id_user_info_view_def_head_btn));
        await(SocialUserInfoFragment.class);
        waitFor(() -> "阿峰".equals(text(tv_id_social_user_info_fragment_name)));
        assertEquals("1", text(tv_id_social_user_info_fragment_link1_num));
        long feng = uid("阿峰");
        click(tv_idsocial_user_info_fragment_follow);
        waitFor(() -> store.find("follow", "to", feng) != null);
        click(tv_idsocial_user_info_fragment_follow);
        waitFor(() -> store.find("follow", "to", feng) == null);
        click(tv_id_social_user_info_fragment_link2_num);
        await(SocialFollowFansListFragment.class);
        awaitRows(plv_id_social_follow_fans_list_fragment_list, 1);
        assertEquals("求职用户", text(row(plv_id_social_follow_fans_list_fragment_list, 0, tv_id_user_info_view_def_name)));
        click(titlebar_left_btn);
        await(SocialUserInfoFragment.class);
        click(tv_id_social_user_info_fragment_link1_num);
        await(VideoHistoryListFragment.class);
        awaitRows(gv_videos, 1);
    }

    @Test
    public void communityWebHomeTalksToItsPageAndOpensLinksInASubPage() {
        signIn();
        open(activity, FragmentId.COMMUNITY_MAIN_FRAGMENT, null);
        CustomWebView home = (CustomWebView) ((ViewGroup) view(rl_id_community_main_fragment_main)).getChildAt(0);
        String page = shadowOf(home).getLastLoadedUrl(), link = EventKeys.COMMUNITY_MAIN_URL + "?topic=1";
        assertTrue(page.startsWith("javascript:") && page.contains("10001"));
        WebInterFace.getInstance(activity).clickGotoUrl(link);
        idle();
        assertTrue(link.equals(shadowOf(home).getLastLoadedUrl()));
        shadowOf(home).getWebViewClient().shouldOverrideUrlLoading(home, "http://outside.standin/post");
        idle();
        assertTrue(shown(activity) instanceof CommunityMainFragment);
        shadowOf(home).getWebViewClient().shouldOverrideUrlLoading(home, link + "&page=2");
        await(CommunityWebFragment.class);
        assertTrue((link + "&page=2").equals(((CustomWebView) ((ViewGroup) view(rl_id_community_sub_fragment_main)).getChildAt(0)).getUrl()));
    }

    @Test // a link the sub page's own script asks for loads in that page
    public void communitySubPageLoadsTheLinkItsPageAsksFor() {
        signIn();
        String link = EventKeys.COMMUNITY_MAIN_URL + "?topic=1";
        CommunityDataManager.getInstance(activity).getBlockDataCommunitySub().setUrl(link);
        open(activity, FragmentId.COMMUNITY_SUB_FRAGMENT, null);
        CustomWebView page = (CustomWebView) ((ViewGroup) view(rl_id_community_sub_fragment_main)).getChildAt(0);
        WebInterFace.getInstance(activity).clickGotoUrl(link + "&page=2");
        idle();
        assertEquals(link + "&page=2", shadowOf(page).getLastLoadedUrl());
    }

    @Test // a link on the community's own site opens in a new page with the bridge; a link to another site does not
    public void communitySubPageOpensItsOwnLinksButNoOutsideOne() {
        signIn();
        String link = EventKeys.COMMUNITY_MAIN_URL + "?topic=1";
        BlockDataCommunitySub sub = CommunityDataManager.getInstance(activity).getBlockDataCommunitySub();
        sub.setUrl(link);
        open(activity, FragmentId.COMMUNITY_SUB_FRAGMENT, null);
        CustomWebView page = (CustomWebView) ((ViewGroup) view(rl_id_community_sub_fragment_main)).getChildAt(0);
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link + "&page=2");
        idle();
        assertEquals(2, sub.getWebViewSize());
        CustomWebView next = sub.getWebViewList().get(1);
        assertEquals(link + "&page=2", next.getUrl());
        shadowOf(next).getWebViewClient().shouldOverrideUrlLoading(next, "http://outside.standin/post");
        idle();
        assertEquals(2, sub.getWebViewSize());
    }

    @Test // a vote cast before is read back and closes voting; an empty comment is not sent
    public void castVoteIsShownAndEmptyCommentIsNotSent() {
        society(1);
        awaitRows(audio_main_listvew, 3);
        store.add("voteCast", "radio", id("radio", "name", "面试那些事"), "user", uid("求职用户"), "option", 1);
        clickItem(audio_main_listvew, 1);
        await(AudioDetailFragment.class);
        waitFor(() -> rows(audio_vote_choice) == 3 && row(audio_vote_choice, 1, vote_item_votenum).getVisibility() == View.VISIBLE);
        assertFalse(row(audio_vote_choice, 1, vote_item_voter).isEnabled());
        assertEquals(View.GONE, row(audio_vote_choice, 0, vote_item_voter).getVisibility());
        click(audio_detail_comment_button);
        assertEquals(activity.getString(R.string.audio_comment_submit_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(AppServer.start().log().contains("url139"));
    }

    @Test // a packet robbed empty offers only a look; sending needs the coins; follows stop at the day's limit
    public void emptyPacketOffersALookAndCoinsAndFollowsAreLimited() {
        signIn();
        long gone = store.add("redPacket", "user", uid("小蓝"), "mode", 0, "count", 1, "total", 5, "memo", "手慢无",
                "time", System.currentTimeMillis()).getLongValue("id");
        store.add("grab", "packet", gone, "user", uid("阿峰"), "coins", 5, "awards", 0, "time", 0L);
        rob(2, 0);
        waitFor(() -> popup(tv_id_red_packet_look) != null);
        assertEquals(View.GONE, popup(tv_id_red_packet_open).getVisibility());
        click(popup(tv_id_red_packet_look));
        await(RedPacketInfoFragment.class);
        assertEquals(View.VISIBLE, view(tv_id_red_packet_info_top_fail).getVisibility());
        assertNull(store.find("grab", "user", uid("求职用户")));

        user("求职用户").put("gold", 10);
        store.put("social", "followLimit", 0);
        tab(2);
        click(ll_id_red_packet_main_view_send);
        await(RedPacketSendFragment.class);
        type(et_id_red_packet_send_fragment_num, "2");
        type(et_id_red_packet_send_fragment_cash, "50");
        click(tv_id_red_packet_send_fragment_send_btn);
        waitFor(() -> "金币不足".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, store.table("redPacket").size());
        activity.onBackPressed();
        await(SocietyMainFragment.class);
        recommended(0);
        click(row(lv_id_red_packet_main_view_recommend, 0, tv_id_red_packet_main_user_adapter_item_follow_btn));
        assertEquals(activity.getString(R.string.social_user_follow_error), ShadowToast.getTextOfLatestToast());
        assertNull(store.find("follow", "from", uid("求职用户")));
    }

    @Test
    public void aPictureThatDoesNotDecodeIsShownAsChosen() throws Exception {
        signIn();
        ShadowBitmapFactory.setAllowInvalidImageData(false); // as on a device, a broken picture file decodes to nothing
        open(activity, FragmentId.COMMUNITY_MAIN_FRAGMENT, null);
        WebInterFace.getInstance(activity).gotoAppPage(DeepLinkRouter.COMMUNITY_PUBLISH_FRAGMENT_KEY, null);
        await(CommunityPublishFragment.class);
        File picture = galleryPicture("broken.jpg");
        try (OutputStream out = new FileOutputStream(picture)) {
            out.write("not a picture".getBytes("UTF-8"));
        }
        chooseTheGalleryPicture();
        await(CommunityPublishFragment.class);
        assertEquals(2, rows(gv_container)); // the picture, then the add slot
        assertEquals(View.VISIBLE, row(gv_container, 0, iv_close).getVisibility());
    }

    @Test
    public void publishedPostCarriesItsGroupTextAndPicture() throws Exception {
        signIn();
        open(activity, FragmentId.COMMUNITY_MAIN_FRAGMENT, null);
        WebInterFace.getInstance(activity).gotoAppPage(DeepLinkRouter.COMMUNITY_PUBLISH_FRAGMENT_KEY, null);
        await(CommunityPublishFragment.class);
        awaitRows(lv_groups, 3);
        click(tv_addgroup);
        clickItem(lv_groups, 1);
        File picture = galleryPicture("p.jpg");
        try (OutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        chooseTheGalleryPicture();
        await(CommunityPublishFragment.class);
        assertEquals(2, rows(gv_container));
        assertEquals("聊天", text(((ViewGroup) view(ll_grouplabel)).getChildAt(0).findViewById(tv_label)));
        click(tv_position);
        assertEquals(0, rows(lv_address));
        type(et_input, "找到工作了");
        click(titlebar_right_btn);
        await(CommunityMainFragment.class);
        JSONObject post = store.table("post").get(0);
        assertEquals("找到工作了", post.getString("content"));
        assertEquals(1, post.getIntValue("pictures"));
        assertEquals(id("group", "name", "聊天"), post.getJSONArray("groupid_list").getLongValue(0));
    }

    /** A picture file the gallery lists under that name, for the test to write. */
    private File galleryPicture(String name) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        Cursor image = activity.getContentResolver().query(activity.getContentResolver().insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values), new String[] {MediaStore.Images.Media.DATA}, null, null, null);
        image.moveToFirst();
        File picture = new File(image.getString(0));
        picture.getParentFile().mkdirs();
        return picture;
    }

    /** From the publish form, opens the gallery and chooses its only picture. */
    private void chooseTheGalleryPicture() {
        click(tv_gallery);
        click(row(gv_container, 0, View.NO_ID));
        await(PicChoiceFragment.class);
        awaitRows(gv_id_pic_choice_view_gridview, 1);
        clickItem(gv_id_pic_choice_view_gridview, 0);
        click(titlebar_right_btn);
    }
}
