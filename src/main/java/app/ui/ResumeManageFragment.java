/*
 * Runs the account resume screen. onLoadResources inflates the layout into mContentView and only
 * then calls setupViews, which needs that view to find the title bar and button. The back control
 * pops the current fragment, and the button opens the RESUMEEDIT fragment through
 * mFragmentManager. The lifecycle, memory and message hooks are empty.
 */
package app.ui;

import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.account.MyBaseFragment;

public class ResumeManageFragment extends MyBaseFragment {
    @Override
    public void onLoadResources(ViewGroup parent) {
        // With attachToRoot false, parent only supplies layout parameters; the view is not added
        // to it here.
        mContentView = mInflater.inflate(R.layout.account_resume_manage, parent, false);
        setupViews();
    }

    @Override
    public void onFragmentShow() {

    }

    @Override
    public void onAnimationFinished() {

    }

    @Override
    public void onFragmentHide() {

    }

    private void setupViews() {
        TextView titleBarTitle = (TextView) mContentView.findViewById(R.id.titlebar_title);
        titleBarTitle.setText(R.string.account_resume_titlebar);

        LinearLayout backBtn = (LinearLayout) mContentView.findViewById(R.id.titlebar_left_btn);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFragmentManager.popFragment();
            }
        });

        Button resumeLookBtn = (Button) mContentView.findViewById(R.id.account_resume_manage_btn);
        resumeLookBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the RESUMEEDIT fragment through mFragmentManager, passing false, null and
                // true.
                mFragmentManager.showFragment(FragmentRegistry.FragmentId.RESUMEEDIT, false, null, true);
            }
        });
    }

    @Override
    public void doCleanMemory(int level) {

    }

    @Override
    public boolean goBack() {
        return false;
    }

    @Override
    public void handleMessages(MyBaseFragment fragment, Message msg) {

    }


}
