/*
 * Shows the certification rejection page, with the rejection reason taken from the shared
 * RecruitmentManager status. The back and reapply buttons are handled by listeners that receive
 * this fragment.
 */
package lhzy.com.bluebee.mainui.recruitment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.recruitment.RecruitmentManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.utils.LogUtil;

public class RecruitmentNotPassFragment extends BaseFragment {

    //data
    private RecruitmentManager recruitmentManager;

    @Override
    public void onLowMemoryLevel(int lev) {

    }

    @Override
    public void createView(ViewGroup container) {
        pageName = "RecruitmentNotPassFragment";
        LogUtil.tag = pageName;

        recruitmentManager = RecruitmentManager.getInstance(activity);

        //创建view
        rootView = layoutInflater.inflate(R.layout.recruitment_certification_notpass, container, false);
        View temp = rootView.findViewById(R.id.titlebar_title);
        if (temp != null) {
            ((TextView) temp).setText(activity.getResources().getString(R.string.recruitment_manger));
        }

        TextView tempText = (TextView) rootView.findViewById(R.id.recruitment_notpass_msg);
        // If there is no status or no reason, the message view keeps the text from its layout.
        if (recruitmentManager.mDataMainStatus != null && recruitmentManager.mDataMainStatus.getNopassReason() != null) {
            tempText.setText(recruitmentManager.mDataMainStatus.getNopassReason());
        }

        temp = (LinearLayout) rootView.findViewById(R.id.titlebar_left_btn);
        temp.setOnClickListener(new BackClickListener(this));

        // The same View variable is reused for the button, and a Button cast is enough to attach
        // the reapply listener.
        temp = (Button) rootView.findViewById(R.id.recruitment_notpass_btn);
        temp.setOnClickListener(new ReapplyClickListener(this));
    }

    @Override
    public void loadData() {

    }

    @Override
    public void onShow() {

    }

    @Override
    public void onHide() {

    }

    @Override
    public boolean onBackPressed() {
        return false;
    }


}
