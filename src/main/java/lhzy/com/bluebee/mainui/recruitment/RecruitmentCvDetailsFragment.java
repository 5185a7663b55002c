/*
 * Shows one received CV and lets the recruiter reject it, call the applicant or open the
 * invitation form. createView hands this page's handler to the RecruitmentManager from
 * getInstance, wires the title bar and four named buttons, and relabels them from the CV status.
 * startRequest shows a waiting dialog and runs CvDetailsLoadTask on a new thread. fillCvDetails
 * copies the manager's mDataCvDeatil into the layout, and the click listener acts on that same
 * object and on mCurrentDelivery. The invite button passes the delivery id and a read-only flag,
 * derived from the status, to the invitation fragment.
 */
package lhzy.com.bluebee.mainui.recruitment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.umeng.analytics.MobclickAgent;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.analytics.AnalyticsEvents;
import lhzy.com.bluebee.m.recruitment.RecruitmentManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.mainui.FragmentType;
import lhzy.com.bluebee.network.NetworkHelper;
import lhzy.com.bluebee.utils.ContactUtils;
import lhzy.com.bluebee.utils.LogUtil;
import lhzy.com.bluebee.utils.ResourceUtils;
import lhzy.com.bluebee.widget.TextViewPlus;
import lhzy.com.bluebee.widget.WaitingDialog;

/**
 * 收到的简历详情
 */
public class RecruitmentCvDetailsFragment extends BaseFragment
{
    // ------------- RECRUITMENT特有常量
    //cv_detail相关
    public static final int REQUEST_BASE = 1000;
    public static final int REQUEST_CV_LOAD = 2001;
    public static final int REQUEST_CV_REJECT = 2002;    //拒绝
    public static final int REQUEST_CV_PASS = 2003;
    public static final int REQUEST_CV_INVITE = 2004;
    public static final int REQUEST_CV_PHONE = 20051;
    public static final int REQUEST_CV_SHOW = 20061;
    public static final int REQUEST_CV_EDIT = 2007;
    public static final int REQUEST_CV_STATUS = 2008;
    /**
     * Static, so one value is shared by every instance of this fragment and outlives it;
     * createView sets it each time and the invite button reads it to decide whether the invitation
     * opens read-only.
     */
    private static int cvStatus;    //简历状态

    //传参key
    public static final String KEY_DELIVERY = "delivery";
    public static final String KEY_SHOW_EDIT = "ShowEdit";  //为true时只能查看邀约，不能编辑
    /**
     * Must match the layout buttons recru_cv_detail_btn1 to recru_cv_detail_btn4, which createView
     * finds by building those names.
     */
    private final int buttonCount = 4;
    private com.android.volley.toolbox.NetworkImageView iconView;

    // ------------- RECRUITMENT特有变量
    RecruitmentManager recruitmentManager;
    //按钮
    TextViewPlus[] detailButtons;

    public RecruitmentCvDetailsFragment()
    {
        // Built here, before createView, so the handler already exists when it is given to the
        // manager there.
        handler = new CvDetailsHandler(this);
    }

    @Override
    public void createView(ViewGroup container)
    {
        pageName = "RecruitmentCvDetailsFragment";
        // LogUtil.tag is a static field, so the page created most recently sets the tag for all
        // logging.
        LogUtil.tag = "RecruitmentCvDetailsFragment";
        // 初始化变量
        recruitmentManager = RecruitmentManager.getInstance(activity);
        // The manager comes from getInstance; this page hands it its handler and keeps it as
        // handlerHolder.
        recruitmentManager.setHandler(handler);//添加这个界面的handler
        this.handlerHolder = recruitmentManager;
        //按钮个数
        detailButtons = new TextViewPlus[buttonCount];
        //View
        rootView = layoutInflater.inflate(R.layout.recruitment_cv_details, container,
                false);
        iconView = (com.android.volley.toolbox.NetworkImageView)
                rootView.findViewById(R.id.recru_cv_detail_icon);
        // Volley's NetworkImageView shows this default image while no photo URL has been set or
        // loaded.
        iconView.setDefaultImageResId(R.mipmap.ic_launcher);
        // 初始化titlebar
        TextView v = (TextView) rootView.findViewById(R.id.titlebar_title);
        if (v != null)
            v.setText(activity.getResources().getString(R.string.recu_cv_details_txt10));
        LinearLayout titlebarLeft = (LinearLayout) rootView.findViewById(R.id.titlebar_left_btn);
        titlebarLeft.setOnClickListener(new DetailClickListener());
        // 其他view设置，查找并设置监听器
        for (int i = 0; i < buttonCount; i++)
        {
            // Builds the resource name from the index, e.g. i = 0 gives recru_cv_detail_btn1; an
            // id of 0 means no such resource, and that slot then stays null.
            int layId = ResourceUtils.getIdByName(activity, "recru_cv_detail_btn" + (i + 1));
            if (layId != 0)
            {
                detailButtons[i] = (TextViewPlus) rootView.findViewById(layId);
                if (detailButtons[i] != null)
                    detailButtons[i].setOnClickListener(new DetailClickListener());
            }
        }
        // 传递参数
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            // With arguments, getInt returns 0 when the CvStatus key is absent. Without arguments
            // the status comes from mDataCvDeatil, or is 0 if nothing is loaded.
            cvStatus = bundle.getInt("CvStatus");
        }
        else
            cvStatus = recruitmentManager.mDataCvDeatil != null ?
                    recruitmentManager.mDataCvDeatil.getStatus() : 0;
        // Status 20 relabels the first (reject) button and status 2 the fourth (invite) button;
        // any other value keeps the layout's texts.
        if (cvStatus == 20)
            detailButtons[0].setText("已拒绝");
        else if (cvStatus == 2)
            detailButtons[3].setText("已邀约");
        // 初始化wait对话框
        waitingDialog = new WaitingDialog.LoadingDialog(activity,
                WaitingDialog.LoadingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);

    }

    @Override
    public void onLowMemoryLevel(int level)
    {
    }

    @Override
    public void startRequest()
    {
        // The dialog is shown before the background load starts; dismissWaitingDialog is the
        // package-visible way to close it.
        waitingDialog.show();
        // 请求简历详情
        new Thread(new CvDetailsLoadTask(this)).start();
    }

    @Override
    public void onShow()
    {

    }

    @Override
    public void onHide()
    {

    }

    @Override
    public boolean onBackPressed()
    {
        return false;
    }

    final void dismissWaitingDialog()
    {
        if (waitingDialog != null)
            waitingDialog.dismiss();
    }

    /**
     * 监听单击 cv_detail的 fragment界面按钮的监听器
     */
    class DetailClickListener implements View.OnClickListener
    {
        @Override
        public void onClick(View v)
        {
            // All buttons share one listener class and are told apart by view id; an id with no
            // case, such as the second detail button, does nothing.
            switch (v.getId())
            {
                case R.id.recru_cv_detail_btn1:
                    //拒绝
                    MobclickAgent.onEvent(activity, AnalyticsEvents.EVENT_CV_REJECT);
                    // Checks the status on the loaded CV rather than the static cvStatus: a CV
                    // already at 20 only gets a toast and no new reject request, while with no CV
                    // loaded the request is still sent for mCurrentDelivery.
                    if (recruitmentManager.mDataCvDeatil !=null &&
                            recruitmentManager.mDataCvDeatil.getStatus() == 20)
                        Toast.makeText(activity, "您已经拒绝该简历", Toast.LENGTH_SHORT).show();
                    else
                        recruitmentManager.sendRequestForRecruCvGetCvReject(
                        recruitmentManager.mCurrentDelivery);
                    break;
                case R.id.recru_cv_detail_btn3:
                    //联系人按钮
                    MobclickAgent.onEvent(activity, AnalyticsEvents.EVENT_CV_CALL);
                    // With no CV loaded the button does nothing. Otherwise formatPhoneNumber
                    // normalises the number before isPhoneNumber validates it, and only a valid
                    // number starts a call.
                    if (recruitmentManager.mDataCvDeatil !=null) {
                        String phoneNumber = recruitmentManager.mDataCvDeatil.getUsermobile();
                        if (phoneNumber != null) {
                            phoneNumber = ContactUtils.formatPhoneNumber(phoneNumber);
                            if (ContactUtils.isPhoneNumber(phoneNumber))
                                ContactUtils.callPhone(activity, phoneNumber);
                            else
                                Toast.makeText(activity, "电话号错误！", Toast.LENGTH_SHORT).show();
                        } else
                            Toast.makeText(activity, "木有找到相关电话号！", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case R.id.recru_cv_detail_btn4:
                    //发送邀约
                    MobclickAgent.onEvent(activity, AnalyticsEvents.EVENT_CV_INVITE);
                    Bundle bundle = new Bundle();
                    bundle.putLong(KEY_DELIVERY, recruitmentManager.mCurrentDelivery);    //投递当前简历
                    // Status 2, the value that labels the invite button, makes the invitation
                    // fragment open with its fields disabled and its save and cancel buttons
                    // hidden.
                    if (cvStatus == 2)
                        bundle.putBoolean(KEY_SHOW_EDIT, true); //不可编辑邀约
                    else
                        bundle.putBoolean(KEY_SHOW_EDIT, false); //正常编辑邀约
                    navigator.showFragment(FragmentType.RECURITMENT_CV_INVI_FRAGMENT,
                            false, bundle, true);
                    break;
                case R.id.titlebar_left_btn:
                    navigator.goBack();
                    break;
                default:
                    break;
            }
            return;
        }
    }

    final void fillCvDetails()
    {
        // Does nothing until mDataCvDeatil is loaded. Each text view is found by id and skipped if
        // absent, and an optional field that is null leaves the layout's text as it was.
        if (recruitmentManager.mDataCvDeatil != null)
        {
            //头像
            NetworkImageView networkImageView = (NetworkImageView)
                    rootView.findViewById(R.id.recru_cv_detail_icon);
            if (networkImageView != null )
            {
                // Loads the photo URL through the ImageLoader from NetworkHelper; this view has
                // the same id as the one createView stored as iconView.
                networkImageView.setImageUrl
                        (recruitmentManager.mDataCvDeatil.getPhoto(),
                                NetworkHelper.getInstance().getImageLoader());

            }
            //姓名
            TextView v = (TextView) rootView.findViewById(R.id.recru_cv_detail_txt1);
            if (v != null)
                v.setText(recruitmentManager.mDataCvDeatil.getUserName());
            //性别
            v = (TextView) rootView.findViewById(R.id.recru_cv_detail_txt7);
            if (v != null) {
                // Gender 1 shows the male label; every other value, including 0, shows the female
                // label.
                if (recruitmentManager.mDataCvDeatil.getGender() == 1)
                    v.setText("男");
                else
                    v.setText("女");
            }
            //年龄
            v = (TextView) rootView.findViewById(R.id.recru_cv_detail_txt8);
            if (v != null)
                v.setText(recruitmentManager.mDataCvDeatil.getAge()+"");
            //学历
            v = (TextView) rootView.findViewById(R.id.recru_cv_detail_txt9);
            if (v != null)
                if (recruitmentManager.mDataCvDeatil.getEducationName()!=null)
                    v.setText(recruitmentManager.mDataCvDeatil.getEducationName());
            //工龄
            v = (TextView) rootView.findViewById(R.id.recru_cv_detail_txt10);
            if (v != null)
                if (recruitmentManager.mDataCvDeatil.getJobAgeName()!=null)
                    v.setText(recruitmentManager.mDataCvDeatil.getJobAgeName());
            //所在地
            v = (TextView) rootView.findViewById(R.id.recru_cv_detail_txt14);
            if (v != null)
            {
                // Joins city, district and area with "-", skipping parts that are null or empty:
                // city "A", empty district and area "C" give "A-C"; no city but district "B" gives
                // "-B"; none of the three gives an empty string.
                String address = "";
                if (recruitmentManager.mDataCvDeatil.getCityName() != null &&
                        recruitmentManager.mDataCvDeatil.getCityName().length() > 0)
                    address += recruitmentManager.mDataCvDeatil.getCityName();
                if (recruitmentManager.mDataCvDeatil.getDistrictName() != null &&
                        recruitmentManager.mDataCvDeatil.getDistrictName().length() > 0)
                    address += "-" + recruitmentManager.mDataCvDeatil.getDistrictName();
                if (recruitmentManager.mDataCvDeatil.getAreaName() != null &&
                        recruitmentManager.mDataCvDeatil.getAreaName().length() > 0)
                    address += "-" + recruitmentManager.mDataCvDeatil.getAreaName();
                // address starts as an empty string and is only appended to, so this check always
                // passes.
                if (address != null)
                    v.setText(address);
            }
            //想申请职位
            v = (TextView) rootView.findViewById(R.id.recru_cv_detail_txt16);
            if (v != null)
                if (recruitmentManager.mDataCvDeatil.getHopeCategoryName()!=null)
                    v.setText(recruitmentManager.mDataCvDeatil.getHopeCategoryName());
            //薪资期望
            v = (TextView) rootView.findViewById(R.id.recru_cv_detail_txt17);
            if (v != null)
                if (recruitmentManager.mDataCvDeatil.getHopeSalaryName()!=null)
                    v.setText(recruitmentManager.mDataCvDeatil.getHopeSalaryName());
            //自我评价
            v = (TextView) rootView.findViewById(R.id.recru_cv_detail_layout6);
            if (v != null)
                if (recruitmentManager.mDataCvDeatil.getIntro()!=null)
                    v.setText(recruitmentManager.mDataCvDeatil.getIntro());

        }
    }

}
