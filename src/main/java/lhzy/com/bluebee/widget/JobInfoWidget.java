/*
 * Renders one job posting as a scrollable detail view and forwards user actions to a host-supplied
 * callback. Data enters through setData, which first calls resetData so that every section is
 * cleared or hidden, then binds basic info, details, welfare tags, address, description, rating
 * and related jobs. Each bind method shows or hides its own section depending on whether its input
 * is empty. View references are looked up once in initView and null-checked on every use, so a
 * layout without one of them simply skips that part. Clicks arrive through onClick, which either
 * expands the description in place or calls the callback.
 */
package lhzy.com.bluebee.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.jobwanted.CorrelationJobAdapter;
import lhzy.com.bluebee.m.jobwanted.JobInfoData;
import lhzy.com.bluebee.m.jobwanted.JobInfoJobEvaluateData;
import lhzy.com.bluebee.m.jobwanted.JobInfoRelatedJobsData;
import lhzy.com.bluebee.widget.pullrefresh.PullRefreshLayout;

/**
 * A RelativeLayout that inflates its own layout as a single child and owns every child view
 * reference; the jobInfo field holds the last bound posting so click handling can read its
 * coordinates.
 */
public class JobInfoWidget extends RelativeLayout implements View.OnClickListener {

    /**
     * Host hooks for user actions. onScoreClick, onReportClick and onAddressClick are called from
     * onClick, and only when a callback has been set.
     */
    public interface JobInfoCallback {
        void onRetry();

        void onScoreClick();

        void onReportClick();

        void onAddressClick();

        void onCountChanged(long count);
    }

    /**
     * May stay null; each call site checks before calling, so clicks before setCallBack are
     * silently dropped.
     */
    JobInfoCallback callback;

    /**
     * Month-day pattern used only for the refresh date; a date of March 5 is shown as "03-05",
     * with no year or time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");

    //相关职位
    CorrelationJobAdapter correlationAdapter;

    // 当前职位数据
    private JobInfoData jobInfo;
    private Context context;
    // 下拉刷新
    private PullRefreshLayout refreshLayout;
    // 职位名称
    private TextView titleView;
    // 薪资待遇
    private TextView salaryView;
    // 当前浏览数
    private TextView lookNumView;
    // 更新日期
    private TextView dateView;
    // 职位信息
    private TextView jobInfoView;
    // 要求描述
    private TextView requirementView;
    // 公司信息
    private TextView companyView;
    // 联系人
    private TextView contactView;
    //福利待遇
    private RelativeLayout welfareLine;
    private WordWrapView welfareView;

    // 公司地址
    private LinearLayout addressLayout;
    // 地址具体
    private TextView addressView;
    // 查看地图
    private ImageView addressIcon;
    // 下一步
    private ImageView addressNextIcon;
    private RelativeLayout addressLine;

    // 职位描述
    private LinearLayout jobDescriptionLayout;
    private TextView jobDescriptionView;
    private TextViewPlus lookAllView;
    private RelativeLayout jobDescriptionLine;
    // 评论
    private LinearLayout scoreLayout;
    private LinearLayout scoreButton;
    private TextView scoreInfoView;
    private CustomRatingBar ratingBar;
    private TextView scoreView;
    private RelativeLayout scoreLine;
    // 相关职位
    private LinearLayout correlationJobLayout;
    private ExpandList correlationJobList;
    // 我来报告
    private TextView reportView;
    private LinearLayout reportLayout;

    /**
     * Both constructors run the same initView, so the widget works whether created in code or
     * inflated from XML.
     */
    public JobInfoWidget(Context context) {
        super(context);
        initView(context);
    }

    public JobInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Replaces any earlier callback; passing null turns off all forwarding.
     */
    public void setCallBack(JobInfoCallback callback) {
        this.callback = callback;
    }

    /**
     * Hides the report row permanently for this instance; neither setData nor resetData makes it
     * visible again.
     */
    public void hideReportLayout() {
        if (reportLayout != null) {
            reportLayout.setVisibility(GONE);
        }
    }

    // 结束刷新
    public void stopRefreshing() {
        // Only ends the pull-to-refresh spinner; the host is expected to call it after the refresh
        // it started has finished.
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    // 添加数据
    public void setData(JobInfoData data) {
        // 重置数据
        resetData();

        // A null posting leaves the widget in the cleared state from resetData, with empty texts
        // and the optional sections hidden; jobInfo still points to the previous posting.
        if (data == null) {
            return;
        }

        // 处理数据
        jobInfo = data;
        // 基本信息
        bindBasicInfo(data.getTitle(), data.getSalaryName(), data.getViews(), data.getRefreshDate());
        // 详细信息
        bindDetails(data.getJobCategory(), data.getJobRequirement(),
                data.getCompanyName(), data.getContactName(), data.getWelfares(), data.getWelfareNames());
        //地址信息
        bindAddress(data.getAddress(), data.getLng(), data.getLat());
        //职位描述
        setJobDescriptionData(data.getJobDesc());
        //评价信息
        JobInfoJobEvaluateData evaluateData = data.getJobEvaluate();
        // A missing evaluation is treated like zero reviews, so the rating section is hidden
        // rather than showing a zero score.
        if (evaluateData == null) {
            bindScore(0, 0.0f);
        } else {
            bindScore(evaluateData.getCount(), evaluateData.getScore());
        }
        //相关职位数据
        setCorrelationJob(data.getRelatedJobs());
    }

    @Override
    public void onClick(View v) {
        // The report, address and score clicks go to the host; tapping the description text or the
        // look-all control is handled locally.
        switch (v.getId()) {
            // 我来报告
            case R.id.tv_id_job_info_widget_view_report:
                if (callback != null) {
                    callback.onReportClick();
                }
                break;
            //地图
            case R.id.ll_id_job_info_widget_view_address_layout:
                // Coordinates of exactly 0 count as absent, matching the rule in bindAddress that
                // hides the map icons, so a tap on an address without a location does nothing.
                if (jobInfo != null && jobInfo.getLat() != 0 && jobInfo.getLng() != 0) {
                    if (callback != null)
                        callback.onAddressClick();
                }
                break;
            // 工作描述全部显示
            case R.id.tv_id_job_info_widget_view_job_description:
            // Both ids share one branch: the text lifts its truncation and the look-all control
            // disappears; setJobDescriptionData restores the five-line truncation on the next
            // bind.
            case R.id.tvp_id_job_info_widget_view_look_all:
                if (jobDescriptionView != null) {
                    //显示全部,并且设置没有省略号
                    jobDescriptionView.setSingleLine(false);
                    jobDescriptionView.setEllipsize(null);
                }
                if (lookAllView != null) {
                    lookAllView.setVisibility(GONE);
                }
                break;
            // 评论
            case R.id.ll_id_job_info_widget_view_score_btn:
                if (callback != null) {
                    callback.onScoreClick();
                }
                break;
        }
    }

    /**
     * Builds the view tree and wires listeners; it runs once per instance from the constructor,
     * before any data is bound.
     */
    private void initView(Context context) {
        this.context = context;
        // 布局
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The inflated root is added by hand because attachToRoot is false; every findViewById
        // below searches this widget's children, so those lookups must come after this addView.
        addView(inflater.inflate(R.layout.job_info_widget_view, this, false));
        // 下拉
        refreshLayout = (PullRefreshLayout) findViewById(R.id.prl_id_job_info_widget_view_refresh);
        // The refresh listener is given this widget; what it does on refresh is decided inside
        // RefreshHandler.
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new RefreshHandler(this));
        }

        // 基本数据
        titleView = (TextView) findViewById(R.id.tv_id_job_info_widget_view_title);
        if (titleView != null) {
            titleView.setText("");
        }
        salaryView = (TextView) findViewById(R.id.tv_id_job_info_widget_view_salary);
        if (salaryView != null) {
            salaryView.setText("");
        }
        lookNumView = (TextView) findViewById(R.id.tv_id_job_info_widget_view_look_num);
        if (lookNumView != null) {
            lookNumView.setText("");
        }
        dateView = (TextView) findViewById(R.id.tv_id_job_info_widget_view_date);
        if (dateView != null) {
            dateView.setText("");
        }

        // 基本信息
        jobInfoView = (TextView) findViewById(R.id.tv_id_job_info_widget_view_job_info);
        if (jobInfoView != null) {
            jobInfoView.setText("");
        }

        //招聘要求
        requirementView = (TextView) findViewById(R.id.tv_id_job_info_widget_view_requirement_info);
        if (requirementView != null) {
            requirementView.setText("");
        }

        //公司信息
        companyView = (TextView) findViewById(R.id.tv_id_job_info_widget_view_company_info);
        if (companyView != null) {
            companyView.setText("");
        }

        //联系人信息
        contactView = (TextView) findViewById(R.id.tv_id_job_info_widget_view_contact_person_info);
        if (contactView != null) {
            contactView.setText("");
        }

        //福利待遇
        welfareLine = (RelativeLayout) findViewById(R.id.rl_id_job_info_widget_view_welfare_line);
        welfareView = (WordWrapView) findViewById(R.id.wwv_id_job_info_widget_view_welfare);

        // 地址信息
        addressLayout = (LinearLayout) findViewById(R.id.ll_id_job_info_widget_view_address_layout);
        if (addressLayout != null) {
            addressLayout.setOnClickListener(this);
        }
        addressView = (TextView) findViewById(R.id.tv_id_job_info_widget_view_address_info);
        if (addressView != null) {
            addressView.setText("");
        }
        addressIcon = (ImageView) findViewById(R.id.iv_id_job_info_widget_view_address_ico);
        addressNextIcon = (ImageView) findViewById(R.id.iv_id_job_info_widget_view_address_next);
        addressLine = (RelativeLayout) findViewById(R.id.rl_id_job_info_widget_view_address_line);

        // 职位描述
        jobDescriptionLayout = (LinearLayout) findViewById(R.id.ll_id_job_info_widget_view_job_description_layout);
        jobDescriptionView = (TextView) findViewById(R.id.tv_id_job_info_widget_view_job_description);
        if (jobDescriptionView != null) {
            jobDescriptionView.setText("");
            jobDescriptionView.setOnClickListener(this);
        }
        lookAllView = (TextViewPlus) findViewById(R.id.tvp_id_job_info_widget_view_look_all);
        if (lookAllView != null) {
            lookAllView.setOnClickListener(this);
        }
        jobDescriptionLine = (RelativeLayout) findViewById(R.id.rl_id_job_info_widget_view_job_description_line);

        // 工作评论
        scoreLayout = (LinearLayout) findViewById(R.id.ll_id_job_info_widget_view_score_layout);
        scoreButton = (LinearLayout) findViewById(R.id.ll_id_job_info_widget_view_score_btn);
        if (scoreButton != null) {
            scoreButton.setOnClickListener(this);
        }

        scoreInfoView = (TextView) findViewById(R.id.tv_id_job_info_widget_view_score_info);
        if (scoreInfoView != null) {
            scoreInfoView.setText("");
        }
        scoreView = (TextView) findViewById(R.id.tv_id_job_info_widget_view_score);
        if (scoreView != null) {
            scoreView.setText("");
        }
        ratingBar = (CustomRatingBar) findViewById(R.id.crb_id_job_info_widget_view_ratingbar);
        scoreLine = (RelativeLayout) findViewById(R.id.rl_id_job_info_widget_view_score_line);

        // 相关职位
        correlationJobLayout = (LinearLayout) findViewById(R.id.ll_id_job_info_widget_view_correlation_job_layout);
        correlationJobList = (ExpandList) findViewById(R.id.ll_id_job_info_widget_view_correlation_job_list);
        // The adapter is only created when the list exists, so correlationAdapter can be null and
        // setCorrelationJob checks it before handing over data.
        if (correlationJobList != null) {
            correlationAdapter = new CorrelationJobAdapter(context);
            correlationJobList.setAdapter(correlationAdapter);
            correlationJobList.setOnItemClickListener(new ItemClickHandler(this));
        }

        // 我来报告
        reportView = (TextView) findViewById(R.id.tv_id_job_info_widget_view_report);
        if (reportView != null) {
            reportView.setOnClickListener(this);
        }
        reportLayout = (LinearLayout) findViewById(R.id.ll_id_job_info_widget_view_report_layout);
    }

    /**
     * Puts each section into its empty state through the same bind methods used for real data, so
     * stale values from a previously shown posting never remain when the new one lacks a field.
     */
    private void resetData() {
        // 基本数据
        bindBasicInfo("", "", 0, null);
        // 详细信息
        bindDetails("", "", "", "", null, null);
        // 地址信息
        bindAddress("", 0, 0);
        // 职位描述
        setJobDescriptionData("");
        // 评论
        bindScore(0, 0.0f);
        // 相关职位
        setCorrelationJob(null);
    }

    // 基本数据
    private void bindBasicInfo(String title, String salary, long views, Date date) {
        // Each null string becomes an empty text instead of being passed to setText.
        if (titleView != null) {
            if (title != null) {
                titleView.setText(title);
            } else {
                titleView.setText("");
            }
        }
        if (salaryView != null) {
            if (salary != null) {
                salaryView.setText(salary);
            } else {
                salaryView.setText("");
            }
        }
        if (lookNumView != null) {
            // Non-positive counts all show as "0": 25 gives "25", while 0 and -3 both give "0".
            if (views > 0) {
                lookNumView.setText(views + "");
            } else {
                lookNumView.setText("0");
            }
        }
        if (dateView != null) {
            // A null date clears the text rather than hiding the view.
            if (date != null) {
                String str = dateFormat.format(date);
                dateView.setText(str);
            } else {
                dateView.setText("");
            }
        }
    }

    /**
     * Sets four plain texts, then shows the welfare tag row only when names and icon ids line up
     * one to one.
     */
    private void bindDetails(String jobInfo, String requirement, String company,
                             String contact, List<Integer> welfare, List<String> welfareStr) {

        if (jobInfoView != null) {
            if (jobInfo != null) {
                jobInfoView.setText(jobInfo);
            } else {
                jobInfoView.setText("");
            }
        }

        if (requirementView != null) {
            if (requirement != null) {
                requirementView.setText(requirement);
            } else {
                requirementView.setText("");
            }
        }
        if (companyView != null) {
            if (company != null) {
                companyView.setText(company);
            } else {
                companyView.setText("");
            }
        }
        if (contactView != null) {
            if (contact != null) {
                contactView.setText(contact);
            } else {
                contactView.setText("");
            }
        }

        //福利待遇
        if (welfareLine != null && welfareView != null) {
            // Both lists must be non-empty and of equal size; for example three ids with three
            // names shows three tags, while three ids with two names hides the whole row.
            if (welfare != null && welfare.size() >= 1 && welfareStr != null && welfareStr.size() >= 1 && welfareStr.size() == welfare.size()) {
                welfareLine.setVisibility(VISIBLE);
                welfareView.setVisibility(VISIBLE);
                welfareView.setViewDataWithIcons(welfareStr, welfare);
            } else {
                welfareLine.setVisibility(GONE);
                welfareView.setVisibility(GONE);
            }
        }
    }

    // 地址信息
    private void bindAddress(String address, double lng, double lat) {
        // An empty or null address hides both the address row and its divider line; a non-empty
        // one shows them and decides separately whether the map icons appear.
        if (address != null && address.length() >= 1) {
            if (addressLayout != null) {
                addressLayout.setVisibility(VISIBLE);
            }
            if (addressLine != null) {
                addressLine.setVisibility(VISIBLE);
            }
            if (addressView != null) {
                addressView.setText(address);
            }


            // Either coordinate being exactly 0 hides both icons, so an address at lng 0, lat 31
            // appears as text only and onClick will not forward a tap on it.
            if (lng != 0 && lat != 0) {
                // 显示图标
                if (addressIcon != null) {
                    addressIcon.setVisibility(VISIBLE);
                }
                if (addressNextIcon != null) {
                    addressNextIcon.setVisibility(VISIBLE);
                }
            } else {
                // 隐藏图标
                if (addressIcon != null) {
                    addressIcon.setVisibility(GONE);
                }
                if (addressNextIcon != null) {
                    addressNextIcon.setVisibility(GONE);
                }
            }
        } else {
            if (addressLayout != null) {
                addressLayout.setVisibility(GONE);
            }
            if (addressLine != null) {
                addressLine.setVisibility(GONE);
            }
        }
    }

    // 职位描述
    private void setJobDescriptionData(String description) {

        // Empty text hides the section and its divider; otherwise the text is truncated to five
        // lines with a trailing ellipsis and the look-all control is shown again.
        if (description != null && description.length() >= 1) {
            if (jobDescriptionLayout != null) {
                jobDescriptionLayout.setVisibility(VISIBLE);
            }
            if (jobDescriptionLine != null) {
                jobDescriptionLine.setVisibility(VISIBLE);
            }

            if (jobDescriptionView != null) {
                // The five-line limit and ellipsis are reapplied on every bind, undoing any
                // expansion done in onClick for an earlier posting.
                jobDescriptionView.setLines(5);
                jobDescriptionView.setEllipsize(TextUtils.TruncateAt.END);
                jobDescriptionView.setText(description);
            }

            if (lookAllView != null) {
                lookAllView.setVisibility(VISIBLE);
            }
        } else {
            if (jobDescriptionLayout != null) {
                jobDescriptionLayout.setVisibility(GONE);
            }
            if (jobDescriptionLine != null) {
                jobDescriptionLine.setVisibility(GONE);
            }
        }
    }

    // 评价信息
    private void bindScore(int count, float score) {
        // Zero or negative counts hide the rating section and its divider without touching the
        // rating bar or the texts, which keep whatever they last showed but stay hidden.
        if (count <= 0) {
            if (scoreLayout != null) {
                scoreLayout.setVisibility(GONE);
            }

            if (scoreLine != null) {
                scoreLine.setVisibility(GONE);
            }
        } else {
            if (scoreLayout != null) {
                scoreLayout.setVisibility(VISIBLE);
            }
            if (scoreLine != null) {
                scoreLine.setVisibility(VISIBLE);
            }

            if (ratingBar != null) {
                ratingBar.setRating(score);
            }
            scoreInfoView = (TextView) findViewById(R.id.tv_id_job_info_widget_view_score_info);
            if (scoreInfoView != null) {
                // The review count is embedded in a fixed Chinese sentence; a count of 12 produces
                // the text with 12 in the middle.
                scoreInfoView.setText("已有" + count + "人参与评论");
            }

            // Formats the score with exactly one decimal place before adding the points suffix, so
            // 3.67 shows as "3.7" and 4 shows as "4.0".
            DecimalFormat format = new DecimalFormat("0.0");
            String s = format.format(score);
            if (scoreView != null) {
                scoreView.setText(s + "分");
            }
        }
    }

    // 相关职位
    private void setCorrelationJob(List<JobInfoRelatedJobsData> data) {
        // A null or empty list hides the related-jobs section but leaves the adapter's earlier
        // rows in place; only a non-empty list replaces them.
        if (data == null || data.size() < 1) {
            if (correlationJobLayout != null) {
                correlationJobLayout.setVisibility(GONE);
            }
        } else {
            if (correlationJobLayout != null) {
                correlationJobLayout.setVisibility(VISIBLE);
            }
            // Data goes only to the adapter created in initView; the list's item clicks are
            // handled by ItemClickHandler.
            if (correlationAdapter != null) {
                correlationAdapter.setData(data);
            }
        }
    }


}
