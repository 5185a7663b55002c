package lhzy.com.bluebee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.FragmentRegistry;
import app.ui.FragmentRegistry.FragmentId;
import app.ui.HomeFragment;
import lhzy.com.bluebee.main.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startsOnHomeAndSwitchesEveryBottomTab() {
        MainActivity activity = Screens.start();
        FragmentRegistry registry = FragmentRegistry.getInstance();
        assertEquals(FragmentId.HOME_MAIN_FRAGMENT, registry.getCurrentFragment());
        assertTrue(Screens.shown(activity) instanceof HomeFragment);
        assertTrue(Screens.shown(activity).isVisible());
        int[] tags = {R.id.tvp_id_home_bottom_tag2, R.id.tvp_id_home_bottom_tag3, R.id.tvp_id_home_bottom_tag4,
                R.id.tvp_id_home_bottom_tag5};
        FragmentId[] ids = {FragmentId.HOME_JOB_FRAGMENT, FragmentId.VOIP_MAIN_FRAGMENT,
                FragmentId.COMMUNITY_MAIN_FRAGMENT, FragmentId.HOME_MY_FRAGMENT};
        for (int i = 0; i < tags.length; i++) {
            Screens.shown(activity).getView().findViewById(tags[i]).performClick();
            Screens.idle();
            assertEquals(ids[i], registry.getCurrentFragment());
            Screens.shown(activity).getView().findViewById(R.id.tvp_id_home_bottom_tag1).performClick();
            Screens.idle();
            assertEquals(FragmentId.HOME_MAIN_FRAGMENT, registry.getCurrentFragment());
        }
    }
}
