/*
 * Starts the app under Robolectric through Screens.start, prints the fragment FragmentRegistry
 * holds as current, then walks the activity's decor view depth first and prints one line for each
 * visible view.
 */
package lhzy.com.bluebee;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.FragmentRegistry;
import lhzy.com.bluebee.main.MainActivity;

/** The README's start command: launches MainActivity in Robolectric against the server stand-in and prints its first screen. */
@RunWith(RobolectricTestRunner.class)
public class StartMain {
    @Test
    public void run() {
        MainActivity activity = Screens.start();
        System.out.println("Screen: " + FragmentRegistry.getInstance().getCurrentFragment());
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        // A hidden or gone view is skipped together with its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only ids whose top byte is 0x7f, the app's own resource package, get a #name; framework
        // ids and unset ids print without one.
        String id = view.getId() > 0 && (view.getId() >>> 24) == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + (id.isEmpty() ? "" : " #" + id) + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
