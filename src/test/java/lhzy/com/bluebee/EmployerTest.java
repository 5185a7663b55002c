package lhzy.com.bluebee;

import static org.junit.Assert.assertEquals;

import android.support.v4.app.Fragment;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.ui.FragmentRegistry.FragmentId;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.main.MainActivity;
import standin.AppServer;
import standin.Store;

@RunWith(RobolectricTestRunner.class)
public class EmployerTest {
    private MainActivity activity;
    private Store store;
    private long user;

    @Before
    public void signIn() {
        activity = Screens.start();
        AppServer server = AppServer.start();
        server.reset();
        store = server.store();
        user = store.find("user", "mobile", "13800000000").getLongValue("id");
        AccountManager.getInstance(activity).sendPhoneLoginRequest("13800000000", "123456");
        Screens.waitFor(() -> AccountManager.getUserId() == user);
    }

    private String text(Fragment screen, int id) {
        return ((TextView) screen.getView().findViewById(id)).getText().toString();
    }

    @Test
    public void homeShowsCertificationStatus() {
        store.add("company", "user", user, "authStatus", 0);
        Fragment home = Screens.open(activity, FragmentId.RECURITMENT_MAIN_FRAGMENT, null);
        Screens.waitFor(() -> text(home, R.id.recruitment_item_txt1).equals(activity.getString(R.string.recruitment_mgr_tab_2)));
        System.out.println("LOG " + AppServer.start().log());
    }
}
