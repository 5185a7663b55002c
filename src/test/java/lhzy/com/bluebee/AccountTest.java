package lhzy.com.bluebee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.ui.ClearEditView;
import app.ui.FragmentRegistry;
import app.ui.FragmentRegistry.FragmentId;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.main.MainActivity;
import standin.AppServer;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    private MainActivity activity;

    @Before
    public void setUp() {
        AppServer.start().reset();
        activity = Screens.start();
    }

    private View view(int id) {
        return Screens.shown(activity).getView().findViewById(id);
    }

    private void type(int id, String text) {
        ((ClearEditView) view(id)).getEditText().setText(text);
    }

    @Test
    public void phoneLogin() {
        Screens.open(activity, FragmentId.LOGIN, null);
        type(R.id.login_user_name, "13800000000");
        type(R.id.login_password, "123456");
        view(R.id.login_btn).performClick();
        Screens.waitFor(() -> FragmentRegistry.getInstance().getCurrentFragment() != FragmentId.LOGIN);
        assertTrue(AccountManager.getUserId() > 0);
    }
}
