/*
 * Checks MainActivity's start-up paths under Robolectric: switching the home screen's bottom tabs,
 * the guide on an install's first start, and the splash picture that an earlier start downloaded.
 * Each test compares FragmentRegistry's current fragment with the expected FragmentId, after
 * idling the looper through Screens. SplashManager's singleton is dropped where a test needs a
 * start with no picture cached.
 */
package lhzy.com.bluebee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import app.ui.FragmentRegistry;
import app.ui.FragmentRegistry.FragmentId;
import app.ui.HomeFragment;
import lhzy.com.bluebee.m.home.SplashManager;
import lhzy.com.bluebee.main.MainActivity;
import standin.AppServer;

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
        // Each tab is left through tag1, so every switch starts from home and also checks the way
        // back.
        for (int i = 0; i < tags.length; i++) {
            Screens.shown(activity).getView().findViewById(tags[i]).performClick();
            Screens.idle();
            assertEquals(ids[i], registry.getCurrentFragment());
            Screens.shown(activity).getView().findViewById(R.id.tvp_id_home_bottom_tag1).performClick();
            Screens.idle();
            assertEquals(FragmentId.HOME_MAIN_FRAGMENT, registry.getCurrentFragment());
        }
    }

    @Test
    public void theFirstStartShowsTheGuideWhoseLastPageGoesHomeAndLaterStartsOpenHome() throws Exception {
        // The server must be running before the activity is built by hand, rather than through
        // Screens.start.
        AppServer.start();
        // an install's first start: no splash picture downloaded yet covers the guide
        Screens.drop(SplashManager.class, "instance");
        // Invalid image data is refused, so the drawables checked below must come from pictures
        // that really decode.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
        Screens.idle();
        FragmentRegistry registry = FragmentRegistry.getInstance();
        assertEquals(FragmentId.GUIDEPAGEFRAGMENT, registry.getCurrentFragment());
        View guide = Screens.shown(first.get()).getView();
        ((ViewPager) guide.findViewById(R.id.guidepage_viewpage)).setCurrentItem(2, false);
        Screens.idle();
        ImageView parent = guide.findViewById(R.id.guide_page_parent);
        View page = (View) parent.getParent();
        // The page and all three pictures must be laid out with a size and something to draw, not
        // just present in the hierarchy.
        assertTrue(page.isShown() && page.getHeight() > 0 && page.getBackground() != null);
        for (int id : new int[]{R.id.guide_page_parent, R.id.guide_page_children, R.id.guide_page_children2}) {
            ImageView picture = page.findViewById(id);
            assertTrue(picture.isShown() && picture.getWidth() > 0 && picture.getHeight() > 0 && picture.getDrawable() != null);
        }
        // Dragging the small picture onto the big one ends the guide and goes home.
        Screens.drag(first.get(), Screens.middle(page.findViewById(R.id.guide_page_children2)), Screens.middle(parent));
        assertEquals(FragmentId.HOME_MAIN_FRAGMENT, registry.getCurrentFragment());
        first.destroy();
        // A second start of the same install skips the guide.
        Robolectric.buildActivity(MainActivity.class).setup();
        Screens.idle();
        assertEquals(FragmentId.HOME_MAIN_FRAGMENT, registry.getCurrentFragment());
    }

    @Test
    public void aStartShowsForAMomentThePictureTheStartBeforeDownloaded() throws Exception {
        Screens.drop(SplashManager.class, "instance");
        MainActivity first = Screens.start();
        // With no picture cached, the start shows no splash overlay.
        assertNull(first.findViewById(R.id.id_splash_bottom));
        Screens.waitFor(() -> SplashManager.getInstance(first).getCached() != null);
        // The picture's download must appear as url081 in the server log.
        assertTrue(AppServer.start().log().contains("url081"));
        // The next start covers its window with the downloaded picture.
        View splash = (View) Screens.start().findViewById(R.id.id_splash_bottom).getParent();
        assertNotNull(((ImageView) splash.findViewById(R.id.iv_id_splash_picture)).getDrawable());
        assertEquals(View.VISIBLE, splash.getVisibility());
        // Two seconds of looper time hide the splash.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.GONE, splash.getVisibility());
    }
}
