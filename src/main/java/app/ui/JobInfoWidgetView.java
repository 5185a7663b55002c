/*
 * Shows one job posting as a scrolling, pull-to-refresh detail page and passes user actions to a
 * JobInfoCallback set by the host. initViews inflates the layout once and caches its child views.
 * setData clears every section through resetData and then refills them from a JobInfoData; each
 * section setter hides its block and divider line when its input is empty. Clicks on the address,
 * score button and report text, the pull-to-refresh gesture and taps on related-job rows reach the
 * host only once a callback has been set. Labels and format patterns come from decodeString, which
 * rebuilds them from the encodedChars table.
 */
package app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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

/**
 * 功能：职位信息控件视图
 */
public class JobInfoWidgetView extends RelativeLayout implements View.OnClickListener{
    /**
     * 职位信息控件事件回调
     */
    public interface  JobInfoCallback{
        void onScoreClick();
        void onReportClick();
        /**
         * Fired by the pull-to-refresh gesture. The host should call stopRefreshing when its
         * reload ends, because nothing else in this view clears the spinner.
         */
        void onRefresh();
        /**
         * Called only when the current job has both a nonzero latitude and a nonzero longitude.
         */
        void onAddressClick();
        /**
         * Receives the getJob() value of the tapped related-job row as the id of the job to open.
         */
        void onRelatedJobClick(long jobId);
    }
    private Context context;

    // 刷新
    private PullRefreshLayout refreshLayout;
    // 滚动
    private ScrollView scrollView;
    // 头部信息
    private TextView titleView;
    private TextView salaryView;
    /**
     * The date pattern is decoded as each instance is built. The static seed already holds its
     * value then, because static fields are initialized before instance fields.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat(decodeString((0x5d05 | seed), 24, 10));
    private TextView lookNumView;
    private TextView dateView;
    // 基本信息
    private TextView jobInfoView;
    private TextView requirementView;
    private TextView companyView;
    private TextView contactView;
    private RelativeLayout welfareLine;
    private WordWrapView welfareView;
    // 地址
    private LinearLayout addressLayout;
    private TextView addressInfoView;
    private ImageView addressIcon;
    private ImageView addressNextIcon;
    private RelativeLayout addressLine;
    // 职位描述
    private LinearLayout descLayout;
    private TextView descView;
    private DrawableBoundsTextView lookAllView;
    private RelativeLayout descLine;
    // 评估
    private LinearLayout scoreLayout;
    private LinearLayout scoreButton;
    private TextView scoreInfoView;
    private TextView scoreView;
    private  RatingBar ratingBar;
    private RelativeLayout scoreLine;
    // 关联职位
    private LinearLayout correlationLayout;
    private WrapContentListView correlationList;
    /**
     * Exists only when the list view was found. The item click handler reads rows back from it by
     * position.
     */
    private CorrelationJobAdapter correlationAdapter;
    // 举报
    private TextView reportView;
    private LinearLayout reportLayout;
    // 回调接口
    private JobInfoCallback callback;
    // 当前职位数据
    private JobInfoData jobData;
    public JobInfoWidgetView(Context context){
        super(context);
        initViews(context);
    }
    /**
     * Layout-inflation constructor. Like the code constructor, it builds all children through
     * initViews.
     */
    public JobInfoWidgetView(Context context, AttributeSet attrs){
        super(context, attrs);
        initViews(context);
    }

    /**
     * 设置获取地址等回调接口
     * @param callBack 回调接口
     */
    public void setCallBack(JobInfoCallback callBack){
        this.callback = callBack;
    }

    /**
     * 隐藏举报布局
     */
    public void hideReportLayout(){
        // GONE removes the report row so it takes no space, and nothing in this view shows it
        // again.
        if(reportLayout != null){
            reportLayout.setVisibility(GONE);
        }
    }

    /**
     * 停止刷新
     */
    public void stopRefreshing(){
        if(refreshLayout != null){
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * 设置职位信息数据
     * @param data 职位数据信息
     */
    public void setData(JobInfoData data){
        // Clearing first stops a field that is missing from the new data from keeping the previous
        // job's value. With null data the page is left blank.
        resetData();
        if(scrollView != null){
            // Returns the scroll to the top, both instantly and through smoothScrollTo, so a new
            // job opens at its header.
            scrollView.scrollTo(0,0);
            scrollView.smoothScrollTo(0, 0);
        }
        if(data == null){
            return;
        }
        jobData = data;
        // 头部信息
        setHeaderData(data.getTitle(), data.getSalaryName(), data.getViews(),
                data.getRefreshDate());

        // 基本信息
        setBasicInfo(data.getJobCategory(), data.getJobRequirement(), data.getCompanyName(),
                data.getContactName(), data.getWelfares(), data.getWelfareNames());
        // 地址信息
        setAddressData(data.getAddress(), data.getLng(), data.getLat());
        // 职位描述信息
        setDescData(data.getJobDesc());
        // 评估信息
        JobInfoJobEvaluateData evaluate = data.getJobEvaluate();
        // A missing evaluation is treated like zero ratings, which hides the score section.
        if(evaluate == null){
            setScoreData(0, 0.0f);
        }else{
            setScoreData(evaluate.getCount(), evaluate.getScore());
        }

        setRelatedJobs(data.getRelatedJobs());
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            // Tapping either the description or the look-all label expands the text. It lifts the
            // five-line limit and end ellipsis set by setDescData and hides the label until the
            // next setData.
            case R.id.tv_id_job_info_widget_view_job_description:
            case R.id.tvp_id_job_info_widget_view_look_all:
                if(descView != null){
                    descView.setSingleLine(false);
                    descView.setEllipsize(null);
                }
                if(lookAllView != null){
                    lookAllView.setVisibility(GONE);
                }
                break;
            case R.id.ll_id_job_info_widget_view_address_layout:
                // Uses the same test as setAddressData, which shows the map icons only when both
                // coordinates are nonzero. For example, lat 30.5 with lng 0 gives no callback.
                if(jobData != null && jobData.getLat() != 0 && jobData.getLng() != 0
                        && callback != null){
                    callback.onAddressClick();
                }
                break;
            case R.id.ll_id_job_info_widget_view_score_btn:
                if(callback != null) {
                    callback.onScoreClick();
                }
                break;
            case R.id.tv_id_job_info_widget_view_report:
                if(callback != null) {
                    callback.onReportClick();
                }
                break;
            default:
                break;
        }
    }
    private void initViews(Context context){
        this.context = context;
        // Gets a LayoutInflater through a system service name decoded from encodedChars.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(decodeString(0x5d86, 20, 0));
        // Inflates without attaching, then adds the tree as a child, so every later findViewById
        // searches that tree.
        View view = inflater.inflate(R.layout.job_info_widget_view, this, false);
        addView(view);

        // Each lookup is null-checked, so a layout that leaves out a view just leaves that feature
        // inactive.
        refreshLayout = (PullRefreshLayout) findViewById(R.id.prl_id_job_info_widget_view_refresh);
        if(refreshLayout != null){
            refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if(callback != null){
                        callback.onRefresh();
                    }
                }
            });
        }
        scrollView = (ScrollView) findViewById(R.id.sv_id_job_info_widget_view_scroll);
        titleView = (TextView) findViewById(R.id.tv_id_job_info_widget_view_title);
        if(titleView != null){
            titleView.setText("");
        }
        salaryView = (TextView) findViewById(R.id.tv_id_job_info_widget_view_salary);
        if(salaryView != null){
            salaryView.setText("");
        }
        lookNumView = (TextView) findViewById(R.id.tv_id_job_info_widget_view_look_num);
        if(lookNumView != null){
            lookNumView.setText("");
        }
        dateView = (TextView) findViewById(R.id.tv_id_job_info_widget_view_date);
        if(dateView != null){
            dateView.setText("");
        }
        jobInfoView = (TextView) findViewById(R.id.tv_id_job_info_widget_view_job_info);
        if(jobInfoView != null){
            jobInfoView.setText("");
        }
        requirementView = (TextView) findViewById(R.id.tv_id_job_info_widget_view_requirement_info);
        if(requirementView != null){
            requirementView.setText("");
        }
        companyView = (TextView) findViewById(R.id.tv_id_job_info_widget_view_company_info);
        if(companyView != null){
            companyView.setText("");
        }
        contactView = (TextView) findViewById(R.id.tv_id_job_info_widget_view_contact_person_info);
        if(contactView != null){
            contactView.setText("");
        }
        welfareLine = (RelativeLayout) findViewById(R.id.rl_id_job_info_widget_view_welfare_line);
        welfareView = (WordWrapView) findViewById(R.id.wwv_id_job_info_widget_view_welfare);
        addressLayout = (LinearLayout) findViewById(R.id.ll_id_job_info_widget_view_address_layout);
        if(addressLayout != null){
            addressLayout.setOnClickListener(this);
        }
        addressInfoView = (TextView) findViewById(R.id.tv_id_job_info_widget_view_address_info);
        if(addressInfoView != null){
            addressInfoView.setText("");
        }
        addressIcon = (ImageView) findViewById(R.id.iv_id_job_info_widget_view_address_ico);
        addressNextIcon = (ImageView) findViewById(R.id.iv_id_job_info_widget_view_address_next);
        addressLine = (RelativeLayout) findViewById(R.id.rl_id_job_info_widget_view_address_line);
        descLayout = (LinearLayout) findViewById(R.id.ll_id_job_info_widget_view_job_description_layout);
        descView = (TextView) findViewById(R.id.tv_id_job_info_widget_view_job_description);
        if(descView != null){
            descView.setText("");
            descView.setOnClickListener(this);
        }
        lookAllView = (DrawableBoundsTextView) findViewById(R.id.tvp_id_job_info_widget_view_look_all);
        if(lookAllView != null){
            lookAllView.setOnClickListener(this);
        }
        descLine = (RelativeLayout) findViewById(R.id.rl_id_job_info_widget_view_job_description_line);
        scoreLayout = (LinearLayout) findViewById(R.id.ll_id_job_info_widget_view_score_layout);
        scoreButton = (LinearLayout) findViewById(R.id.ll_id_job_info_widget_view_score_btn);
        if(scoreButton != null){
            scoreButton.setOnClickListener(this);
        }
        scoreInfoView = (TextView) findViewById(R.id.tv_id_job_info_widget_view_score_info);
        if(scoreInfoView != null){
            scoreInfoView.setText("");
        }
        scoreView = (TextView) findViewById(R.id.tv_id_job_info_widget_view_score);
        if(scoreView != null){
            scoreView.setText("");
        }
        ratingBar = (RatingBar) findViewById(R.id.crb_id_job_info_widget_view_ratingbar);
        scoreLine = (RelativeLayout) findViewById(R.id.rl_id_job_info_widget_view_score_line);
        correlationLayout = (LinearLayout) findViewById(R.id.ll_id_job_info_widget_view_correlation_job_layout);
        correlationList = (WrapContentListView) findViewById(R.id.ll_id_job_info_widget_view_correlation_job_list);
        if (correlationList !=null){
            // The adapter is created only together with the list, and the row click handler
            // depends on it.
            correlationAdapter = new CorrelationJobAdapter(context);
            correlationList.setAdapter(correlationAdapter);
            correlationList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Skips negative positions before indexing the adapter.
                    if(position < 0){
                        return;
                    }
                    if(correlationAdapter != null){
                        JobInfoRelatedJobsData relatedJob = (JobInfoRelatedJobsData) correlationAdapter.getItem(position);
                        if(relatedJob == null){
                            return;
                        }
                        if(callback != null){
                            // Passes the row's getJob() value as the related job id.
                            callback.onRelatedJobClick(relatedJob.getJob());
                        }
                    }

                }
            }) ;
        }
        reportView = (TextView) findViewById(R.id.tv_id_job_info_widget_view_report);
        if(reportView != null){
            reportView.setOnClickListener(this);
        }
        reportLayout = (LinearLayout) findViewById(R.id.ll_id_job_info_widget_view_report_layout);
    }

    // 重置数据
    private void resetData(){
        // 头部信息
        setHeaderData("", "", 0, null);
        // 基本信息
        setBasicInfo("", "", "", "", null, null);
        // 地址信息
        setAddressData("", 0, 0);
        // 职位描述信息
        setDescData("");
        // 评估信息
        setScoreData(0, 0.0f);

        // A null list hides the related-jobs section.
        setRelatedJobs(null);
    }

    // 头部数据
    private void setHeaderData(String title, String salary, long views, Date refreshDate){
        // Null strings become empty text, so a missing title looks the same as a reset one.
        if(titleView != null){
            if(title != null){
                titleView.setText(title);
            }else{
                titleView.setText("");
            }
        }
        if(salaryView != null){
            if(salary != null){
                salaryView.setText(salary);
            }else{
                salaryView.setText("");
            }
        }
        if(lookNumView != null){
            // A count of zero or below shows a fixed decoded label instead of a number. For
            // example, 120 views shows "120".
            if(views > 0){
                lookNumView.setText("" + views);
            }else{
                lookNumView.setText(decodeString(0x5dc2, 24, 14));
            }

        }
        if(dateView != null){
            if(refreshDate != null){
                String refreshDateStr = dateFormat.format(refreshDate);
                dateView.setText(refreshDateStr);
            }else{
                dateView.setText("");
            }
        }
    }

    // 基本信息
    private void setBasicInfo(String jobInfo, String requirement, String company,
                              String contact, List<Integer> welfareCodes, List<String> welfareNames){
        // Each text field shows null as empty.
        if(jobInfoView != null){
            if(jobInfo != null){
                jobInfoView.setText(jobInfo);
            }else{
                jobInfoView.setText("");
            }
        }
        if(requirementView != null){
            if(requirement != null){
                requirementView.setText(requirement);
            }else{
                requirementView.setText("");
            }
        }
        if(companyView != null){
            if(company != null){
                companyView.setText(company);
            }else{
                companyView.setText("");
            }
        }
        if(contactView != null){
            if(contact != null){
                contactView.setText(contact);
            }else{
                contactView.setText("");
            }
        }
        // Welfare tags show only when both lists are non-empty and the same length, because
        // setIcoViewData receives names and codes together. For example, 3 codes with 2 names
        // hides the row.
        if(welfareLine != null && welfareView != null){
            if(welfareCodes == null || welfareCodes.size() < 1
                    || welfareNames == null || welfareNames.size() < 1
                    || welfareNames.size() != welfareCodes.size()){
                welfareLine.setVisibility(GONE);
                welfareView.setVisibility(GONE);
            }else{
                welfareLine.setVisibility(VISIBLE);
                welfareView.setVisibility(VISIBLE);
                welfareView.setIcoViewData(welfareNames, welfareCodes);
            }
        }
    }

    // 地址信息
    private void setAddressData(String address, double lng, double lat){
        // A null or empty address hides the whole address block and its divider, and returns
        // before the icons are touched.
        if(address == null || address.length() < 1) {
            if (addressLayout != null) {
                addressLayout.setVisibility(GONE);
            }
            if(addressLine != null){
                addressLine.setVisibility(GONE);
            }
            return;
        }
        if(addressLayout != null){
            addressLayout.setVisibility(VISIBLE);
        }
        if(addressLine != null){
            addressLine.setVisibility(VISIBLE);
        }
        if(addressInfoView != null){
            addressInfoView.setText(address);
        }
        // The map and arrow icons show only when both coordinates are nonzero, the same test
        // onClick uses before calling onAddressClick. A coordinate of exactly 0 counts as missing.
        if(lng != 0 && lat != 0){
            if(addressIcon != null) {
                addressIcon.setVisibility(VISIBLE);
            }
            if(addressNextIcon != null) {
                addressNextIcon.setVisibility(VISIBLE);
            }
        }else{
            if(addressIcon != null){
                addressIcon.setVisibility(GONE);
            }
            if(addressNextIcon != null) {
                addressNextIcon.setVisibility(GONE);
            }
        }
    }

    // 职位描述
    private void setDescData(String desc){
        // An empty or null description hides its block and divider.
        if(desc == null || desc.length() < 1){
            if (descLayout != null) {
                descLayout.setVisibility(GONE);
            }
            if(descLine != null){
                descLine.setVisibility(GONE);
            }
            return;
        }

        if(descLayout != null){
            descLayout.setVisibility(VISIBLE);
        }
        if(descLine != null){
            descLine.setVisibility(VISIBLE);
        }
        if(descView != null){
            // Each new description starts collapsed to five lines with an end ellipsis and with
            // the look-all label visible. This undoes any expansion from the previous job.
            descView.setLines(5);
            descView.setEllipsize(TextUtils.TruncateAt.END);
            descView.setText(desc);
        }
        if(lookAllView != null){
            lookAllView.setVisibility(VISIBLE);
        }

    }

    // 设置评估信息
    private void setScoreData(int count, float score){
            // A rating count of zero or below hides the score block and line. setData passes 0
            // when there is no evaluation.
            if(count <= 0){
            if(scoreLayout != null){
                scoreLayout.setVisibility(GONE);
            }
            if(scoreLine != null){
                scoreLine.setVisibility(GONE);
            }
            return;
        } else{
            if(scoreLayout != null){
                scoreLayout.setVisibility(VISIBLE);
            }
            if(scoreLine != null){
                scoreLine.setVisibility(VISIBLE);
            }
        }

        if(ratingBar != null){
            ratingBar.setRating(score);
        }
        scoreInfoView = (TextView) findViewById(R.id.tv_id_job_info_widget_view_score_info);
        if(scoreInfoView != null){
            StringBuilder builder = new StringBuilder();
            // The info text is a decoded prefix, then the rating count, then a decoded suffix.
            builder.append(decodeString(0, 25, 13)).append(count).append(decodeString(0xf38, 6, 10));
            scoreInfoView.setText(builder.toString());
        }
        // The score is formatted with a decoded DecimalFormat pattern and followed by a decoded
        // suffix.
        DecimalFormat format = new DecimalFormat(decodeString(0x5dc2, 2, 12));
        String scoreStr = format.format(score);
        if(scoreView != null){
            scoreView.setText(scoreStr + decodeString((0xb4c | seed), 0, 14));
        }
    }

    // 设置关联职位
    private void setRelatedJobs(List<JobInfoRelatedJobsData> relatedJobs){
        // A null or empty list hides the related-jobs section. Otherwise the list goes to the
        // adapter, which supplies the rows.
        if(relatedJobs == null || relatedJobs.size() < 1){
            if(correlationLayout != null){
                correlationLayout.setVisibility(GONE);
            }
        }else{
            if(correlationLayout != null){
                correlationLayout.setVisibility(VISIBLE);
            }
            if(correlationAdapter != null){
                correlationAdapter.setData(relatedJobs);
            }
        }
    }

    /**
     * Deltas read by decodeString. Each entry plus 7169 is added to the previous char to make the
     * next one.
     */
    private static final short[] encodedChars = {55, 40, 64, 44, -4842, -7169, -7201, -7114, -7169, -7180, -7145, -7179, -7163, -7170, -7190, -7159, -7164, -7177, -7163, -7180, -7150, -7184, -7156, -5881, -8629, 8629, -7179, -7171, -7167};
    /**
     * ORed into the first argument of some decodeString calls, so it shifts the first char those
     * calls produce.
     */
    private static int seed = 160;

    /**
     * Builds a string of 15 - k chars. The first char is 24050 - n, and each later char adds
     * encodedChars[l1] + 7169, reading forward from index 29 - i. For k below 14, i + k must be at
     * least 14 or the reads run past the table's 29 entries. The result is interned, so equal
     * decoded strings share one instance.
     */
    private static String decodeString(int n, int i, int k)
    {
        int j1 = -1;
        int l1 = 29 - i;
        short aword2[] = encodedChars;
        int i2 = 24050 - n;
        int j2 = 15 - k;
        char ac[] = new char[j2];
        int k2 = j2 - 1;
        if(aword2 == null)
        {
            i2 = i2 + l1++ + 7169;
        }
        do
        {
            j1++;
            // Stores each char before the end test, so the last char is written without a further
            // table read.
            ac[j1] = (char)i2;
            if(j1 == k2)
            {
                String s1 = new String(ac);
                return s1.intern();
            }
            int i1 = aword2[l1];
            l1++;
            i2 = i2 + i1 + 7169;
        } while(true);
    }
}
