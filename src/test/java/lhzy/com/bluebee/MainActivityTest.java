package lhzy.com.bluebee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.ui.FragmentRegistry;
import app.ui.FragmentRegistry.FragmentId;
import app.ui.HomeFragment;
import lhzy.com.bluebee.main.MainActivity;
import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    @BeforeClass
    public static void server() {
        AppServer.start();
    }

    static MainActivity start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    // 注册表以界面 id 的名字为 tag 加入界面
    static Fragment shown(MainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentByTag(FragmentRegistry.getInstance().getCurrentFragment().name());
    }

    @Test
    public void startsOnHomeAndSwitchesEveryBottomTab() {
        MainActivity activity = start();
        FragmentRegistry registry = FragmentRegistry.getInstance();
        assertEquals(FragmentId.HOME_MAIN_FRAGMENT, registry.getCurrentFragment());
        assertTrue(shown(activity) instanceof HomeFragment);
        assertTrue(shown(activity).isVisible());
        int[] tags = {R.id.tvp_id_home_bottom_tag2, R.id.tvp_id_home_bottom_tag3, R.id.tvp_id_home_bottom_tag4,
                R.id.tvp_id_home_bottom_tag5};
        FragmentId[] ids = {FragmentId.HOME_JOB_FRAGMENT, FragmentId.VOIP_MAIN_FRAGMENT,
                FragmentId.COMMUNITY_MAIN_FRAGMENT, FragmentId.HOME_MY_FRAGMENT};
        for (int i = 0; i < tags.length; i++) {
            shown(activity).getView().findViewById(tags[i]).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(ids[i], registry.getCurrentFragment());
            shown(activity).getView().findViewById(R.id.tvp_id_home_bottom_tag1).performClick();
            ShadowLooper.idleMainLooper();
            assertEquals(FragmentId.HOME_MAIN_FRAGMENT, registry.getCurrentFragment());
        }
    }
}
