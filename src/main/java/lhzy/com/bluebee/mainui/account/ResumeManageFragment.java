/*
 * Shows the resume management page: createView inflates its layout and calls dismissWaitingDialog,
 * which sets the title and wires the back button and the manage button to listener classes holding
 * this fragment.
 */
package lhzy.com.bluebee.mainui.account;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.mainui.BaseFragment;

public class ResumeManageFragment extends BaseFragment
{

    @Override public void createView(ViewGroup viewGroup)
    {
        pageName="ResumeManageFragment";
        rootView = layoutInflater.inflate(R.layout.account_resume_manage, viewGroup, false);
        dismissWaitingDialog();
    }
    private void dismissWaitingDialog()
    {
        TextView titleTv = (TextView) rootView.findViewById(R.id.titlebar_title);
        titleTv.setText(R.string.account_resume_titlebar);
        LinearLayout backbtn=(LinearLayout) rootView
                .findViewById(R.id.titlebar_left_btn);
        backbtn.setOnClickListener(new ManageBackClickListener(ResumeManageFragment.this));
        Button manageBtn=(Button) rootView
                .findViewById(R.id.account_resume_manage_btn);
        manageBtn.setOnClickListener(new ManageButtonClickListener(ResumeManageFragment.this));
    }

    @Override public void onPageStart() {}

    @Override public void onShow() {}

    @Override public void onHide() {}

    /**
     * Returns false, so this page does not consume system back and leaves it to the caller; its
     * own back button uses ManageBackClickListener instead.
     */
    @Override public boolean onBackPressed() {return false;}

    @Override public void onLowMemoryLevel(int level) {}
}
