/*
 * Shows a job's publisher details above a pull-to-refresh list of related jobs. Setup inflates the
 * list layout and two header views, one for the sharer and one for the company, and puts one of
 * them into a single header container above the list. setData fills those headers from a
 * JobInfoData and empties the list. setRelatedJobs later fills the adapter and switches the list
 * titles, divider and load-more footer on or off to match. The last job passed in is kept so that
 * address clicks can check its coordinates. Address and score taps go to the
 * PromulgatorInfoCallback. Refresh, load-more and item clicks go to listener objects built with
 * this widget.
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
import java.util.List;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.jobwanted.CorrelationJobAdapter;
import lhzy.com.bluebee.m.jobwanted.JobInfoCompanyData;
import lhzy.com.bluebee.m.jobwanted.JobInfoData;
import lhzy.com.bluebee.m.jobwanted.JobInfoJobEvaluateData;
import lhzy.com.bluebee.m.jobwanted.JobInfoRelatedJobsData;
import lhzy.com.bluebee.m.jobwanted.JobInfoShareData;
import lhzy.com.bluebee.network.NetworkHelper;
import lhzy.com.bluebee.widget.pullrefresh.PullRefreshLayout;

/**
 * 职位信息widget
 */
public class JobPromulgatorInfoWidget extends RelativeLayout implements View.OnClickListener{
    private PullRefreshLayout refreshLayout;//下拉控件
    private FooterListView listView;//同发布人职位
    private View shareView;//分享者信息
    private View companyView;//公司信息
    /**
     * Added to the list once, as its only header. Header content is changed by swapping children
     * inside this container, not by adding or removing list headers.
     */
    private RelativeLayout headerContainer;//列表头容器
    private CompanyViewHolder companyHolder;
    private ShareViewHolder shareHolder;
    private Context context;
    /**
     * Holds the last non-null value passed to setData. onClick reads its company coordinates to
     * decide whether an address tap is forwarded.
     */
    private JobInfoData jobInfo;
    /**
     * May stay null. Every call through it is null-checked, so taps are dropped until a callback
     * is set.
     */
    PromulgatorInfoCallback callback;
    /**
     * Created only when the list view is found. Every related-job method does nothing while this
     * is null.
     */
    CorrelationJobAdapter adapter;

    /**
     * 设置回调
     * @param callBack
     */
    public void setCallBack(PromulgatorInfoCallback callBack){

        // Passing null turns off forwarding of address and score taps.
        this.callback = callBack;
    }

    /**
     * Implemented by the host. In this class onAddressClick and onScoreClick are called from
     * onClick. onRelatedJobClick carries the related job's id as a long.
     */
    public interface PromulgatorInfoCallback {
        void onLoadMore();
        void onRefresh();
        void onAddressClick();
        void onScoreClick();
        void onRelatedJobClick(long id);
    }

    public JobPromulgatorInfoWidget(Context context) {
        // Both constructors build the same child tree, so the widget behaves the same whether it
        // is created in code or inflated from XML.
        super(context);
        this.initViews(context);
    }

    public JobPromulgatorInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initViews(context);
    }

    /**
     * 停止刷新
     */
    public void stopRefresh(){
        // Ends both loading indicators at once: the pull-down spinner and the list footer's
        // loading state. One call therefore covers either kind of reload finishing.
        if (this.refreshLayout != null){
            this.refreshLayout.setRefreshing(false);
        }

        if (this.listView != null){
            this.listView.resetLoading();
        }
    }

    /**
     * 获取第一个可见项
     */
    public int getListFirstVisiblePosition(){
        // Returns 0 when there is no list. Because of the header, position 0 is the header
        // container, not the first related job.
        int position = 0;
        if (this.listView != null){
            position = this.listView.getFirstVisiblePosition();
        }

        return position;
    }

    /**
     * 设置第一个可见项
     */
    public void setListFirstVisiblePosition(int position){
        // Negative positions are ignored. A value taken from getListFirstVisiblePosition can be
        // passed back here to restore the scroll spot.
        if(position >= 0 && this.listView != null){
            this.listView.setSelection(position);
        }
    }

    /**
     * 设置一个新的职位数据
     * @param jobInfo
     */
    public void setData(JobInfoData jobInfo) {
        // A null argument is ignored completely: the previous job, headers and list stay as they
        // were.
        if (jobInfo != null){
            this.jobInfo = jobInfo;
            JobInfoShareData shareInfo = jobInfo.getShareInfo();
            if (shareInfo != null){
                bindShareView(shareInfo.getPhoto(), shareInfo.getNickName(), shareInfo.getShareCount());
                // The share view becomes the header only when share info is present.
                this.setListHead(shareView);
            }

            JobInfoCompanyData companyInfo = jobInfo.getCompanyInfo();
            if (companyInfo != null){
                // 公司评分信息
                float score = 0.0f;
                int evalCount = 0;
                JobInfoJobEvaluateData companyEvaluate = jobInfo.getCompanyEvaluate();
                if (companyEvaluate != null) {
                    score = companyEvaluate.getScore();
                    evalCount = companyEvaluate.getCount();
                }

                // The job's mark value is passed as the authentication type. It selects the
                // personal, business or share tag, or hides the tag.
                bindCompanyView(companyInfo.getCompanyName(), jobInfo.getJobMark(), companyInfo.getCompanySize(),
                        companyInfo.getCotype(), companyInfo.getIndustry(),
                        companyInfo.getAddress(), companyInfo.getLng(),
                        companyInfo.getLat(), companyInfo.getIntro(), evalCount, score);
                // setListHead clears the container first, so when a job has both share and company
                // info only the company view remains as the header.
                this.setListHead(companyView);
            }

            // The related-job list is emptied on every new job, so the old job's related jobs do
            // not stay on screen until setRelatedJobs is called.
            clearRelatedJobs();
        }
    }

    /**
     * 设置关联职位数据
     * @param relatedJobsList
     */
    public void setRelatedJobs(List<JobInfoRelatedJobsData> relatedJobsList, boolean isMore){
        // Does nothing when no adapter was created during setup.
        if (this.adapter != null){
            // A non-empty list shows the list title in both header views and a 1 px divider. A
            // null or empty list hides the titles and sets the divider to 0. For example, 3 jobs
            // with isMore true give visible titles, a divider of 1 and load-more on.
            if (relatedJobsList != null && relatedJobsList.size() > 0){
                setCompanyViewShowListTitle(true);
                setShareViewShowListTitle(true);
                if (this.listView != null){
                    this.listView.setDividerHeight(1);
                }
            }else{
                setCompanyViewShowListTitle(false);
                setShareViewShowListTitle(false);
                if (this.listView != null){
                    this.listView.setDividerHeight(0);
                }
            }
            this.adapter.setData(relatedJobsList);
            if (this.listView != null){
                // isMore only decides whether the footer can ask for the next page. It does not
                // change the list contents.
                if (isMore){
                    this.listView.setLoadMoreEnable(true);
                }else{
                    this.listView.setLoadMoreEnable(false);
                }
            }
        }
    }

    /**
     * Puts the list into the same empty state as setRelatedJobs with no jobs: titles hidden,
     * divider 0. It also always turns load-more off.
     */
    public void clearRelatedJobs() {
        if (this.adapter != null) {
            setCompanyViewShowListTitle(false);
            setShareViewShowListTitle(false);
            this.adapter.clearList();
            if (this.listView != null){
                this.listView.setDividerHeight(0);
                this.listView.setLoadMoreEnable(false);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The address layout, the description text, the look-all button and the score button all
        // use this one listener. The view id tells them apart.
        switch (v.getId()) {
            case R.id.ll_id_job_promulgator_info_company_view_address_layout: // 点击查看公司在地图上的位置
                // Coordinates are treated as missing when either one is exactly 0. This is the
                // same test that bindCompanyView uses to hide the address icons, so a tap without
                // a location is silently ignored.
                if (jobInfo != null && jobInfo.getCompanyInfo() != null && jobInfo.getCompanyInfo().getLat() != 0 && jobInfo.getCompanyInfo().getLng() != 0) {
                    if (callback != null) {
                        callback.onAddressClick();
                    }
                }
                break;
            case R.id.tv_id_job_promulgator_info_company_view_job_description: // 点击展开描述
            case R.id.tvp_id_job_promulgator_info_company_view_look_all: // 点击查看全部
                // Tapping the description or the look-all button clears the single-line mode and
                // the ellipsis so the description is no longer cut short, then hides the button.
                // The next bindCompanyView call puts the 5-line preview back.
                if (companyHolder != null) {
                    if (companyHolder.jobDescriptionView != null) {
                        companyHolder.jobDescriptionView.setSingleLine(false);        // 设置 为不是单行
                        companyHolder.jobDescriptionView.setEllipsize(null);    // 设置 移除ELLIPSIZE 效果
                    }
                    if (companyHolder.lookAllView != null) {
                        companyHolder.lookAllView.setVisibility(View.GONE);    // 隐藏查看全部按钮
                    }
                }
                break;
            case R.id.ll_id_job_promulgator_info_company_view_score_btn: // 点击打分
                // Forwarded without checking the job data. The score button itself is only visible
                // when the company has at least one evaluation.
                if (callback != null) {
                    callback.onScoreClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 初始化所有的子view
     * @param context
     */
    private void initViews(Context context){
        // Kept for later use: the adapter, the header container and the authentication tag strings
        // in bindCompanyView all need it.
        this.context = context;
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The view is inflated with this widget as parent only to get matching layout params, then
        // added explicitly. findViewById on this works only after that addView.
        View selfView = mLayoutInflater.inflate(R.layout.job_promulgator_info_widget_view, this, false);
        this.addView(selfView);

        //下拉刷新
        this.refreshLayout = (PullRefreshLayout)this.findViewById(R.id.prl_id_job_promulgator_info_widget_view_refresh);
        // The refresh listener is attached only if the layout contains the refresh view.
        if (this.refreshLayout != null){
            //设置刷新监听
            this.refreshLayout.setOnRefreshListener(new RefreshListener(this));
        }

        //列表头
        this.headerContainer = new RelativeLayout(this.context);
        //关联职位列表
        this.listView = (FooterListView)this.findViewById(R.id.plv_id_job_promulgator_info_widget_view_list);
        if (listView != null){
            // The adapter is only created alongside a found list. So at setup, a non-null adapter
            // also means a non-null list.
            adapter = new CorrelationJobAdapter(this.context);
            this.listView.addHeaderView(headerContainer);
            this.listView.setAdapter(adapter);
            //设置加载监听
            this.listView.setLoadListener(new LoadListener(this));
            //添加点击监听
            this.listView.setOnItemClickListener(new ItemClickListener(this));
        }

        //初始化头 view
        this.initShareView(context);
        // Both header views are built and bound up front but stay off screen until setData puts
        // one into the header container.
        this.initCompanyView(context);
    }

    /**
     * 初始化分享view
     */
    private void initShareView(Context context){
        this.shareHolder = new ShareViewHolder();
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with this widget as parent for layout params but not attached. setListHead
        // later adds it to the header container.
        this.shareView = mLayoutInflater.inflate(R.layout.job_promulgator_info_share_view, this, false);
        if (this.shareView != null && this.shareHolder != null){
            this.shareHolder.headImage = (RoundNetworkImageView)this.shareView.findViewById(R.id.rniv_id_job_promulgator_info_share_view_head);
            if (this.shareHolder.headImage != null){
                // Round cropping and a default head image are set once here, so each later bind
                // only has to load a photo URL.
                this.shareHolder.headImage.setRoundImageFlag(true);
                this.shareHolder.headImage.setDefaultImageResId(R.mipmap.home_my_def_head);
            }
            this.shareHolder.nameView = (TextView) shareView.findViewById(R.id.tv_id_job_promulgator_info_share_view_name);
            if (this.shareHolder.nameView != null){
                // The name and info texts start blank until bindShareView fills them.
                this.shareHolder.nameView.setText("");
            }
            this.shareHolder.infoView = (TextView)this.shareView.findViewById(R.id.tv_id_job_promulgator_info_share_view_info);
            if (this.shareHolder.infoView != null){
                this.shareHolder.infoView.setText("");
            }
            this.shareHolder.listTitleLayout = (RelativeLayout)this.shareView.findViewById(R.id.rl_id_job_promulgator_info_share_view_list_title);
        }
    }

    /**
     * 绑定分享view
     * @param photo
     * @param nickName
     * @param shareCount
     */
    private void bindShareView(String photo, String nickName, int shareCount){
        if (this.shareHolder != null){
            if (this.shareHolder.headImage != null){
                // An empty URL is loaded before the real one. With a null photo, the last request
                // is then the empty one rather than the previous sharer's photo.
                this.shareHolder.headImage.loadImage("", NetworkHelper.getInstance().getImageLoader());
                if (photo != null){
                    this.shareHolder.headImage.loadImage(photo, NetworkHelper.getInstance().getImageLoader());
                }
            }
            if(this.shareHolder.nameView != null){
                if(nickName !=null){
                    this.shareHolder.nameView.setText(nickName);
                }else{
                    this.shareHolder.nameView.setText("");
                }
            }
            if (this.shareHolder.infoView != null){
                // For example, shareCount 5 gives "共分享5条职位信息". Zero or a negative count leaves the
                // line blank.
                if(shareCount >0){
                    this.shareHolder.infoView.setText("共分享"+ shareCount+"条职位信息");
                }else{
                    this.shareHolder.infoView.setText("");
                }
            }
        }
    }

    /**
     * 是否在分享 view 中显示列表标题
     * @param visible 是否显示
     */
    private void setShareViewShowListTitle(boolean visible){
        // GONE rather than INVISIBLE, so a hidden title takes up no space in the header.
        if(this.shareHolder != null && this.shareHolder.listTitleLayout != null){
            if (visible){
                this.shareHolder.listTitleLayout.setVisibility(View.VISIBLE);
            }else{
                this.shareHolder.listTitleLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 初始化公司数据view
     */
    private void initCompanyView(Context context){
        this.companyHolder = new CompanyViewHolder();
        LayoutInflater mLayoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated like the share view: it has layout params from this widget but is only attached
        // when setListHead places it in the header container.
        this.companyView = mLayoutInflater.inflate(R.layout.job_promulgator_info_company_view, this, false);
        if (this.companyView != null && this.companyHolder != null){
            this.companyHolder.companyName = (TextView) this.companyView.findViewById(R.id.tv_id_job_promulgator_info_company_view_Company_name);
            if (this.companyHolder.companyName != null){
                this.companyHolder.companyName.setText("");
            }
            this.companyHolder.authenticationTag = (TextView) this.companyView.findViewById(R.id.tv_id_job_promulgator_info_company_view_authentication);
            if (this.companyHolder.authenticationTag != null){
                // INVISIBLE keeps the tag's space in the row, so the layout does not shift when a
                // bind shows or hides it.
                this.companyHolder.authenticationTag.setVisibility(View.INVISIBLE);
            }
            this.companyHolder.scaleInfo = (TextView) this.companyView.findViewById(R.id.tv_id_job_promulgator_info_company_view_scale_info);
            if (this.companyHolder.scaleInfo != null){
                this.companyHolder.scaleInfo.setText("");
            }
            this.companyHolder.natureInfo = (TextView) this.companyView.findViewById(R.id.tv_id_job_promulgator_info_company_view_nature_info);
            if (this.companyHolder.natureInfo != null){
                this.companyHolder.natureInfo.setText("");
            }
            this.companyHolder.industryInfo = (TextView) this.companyView.findViewById(R.id.tv_id_job_promulgator_info_company_view_industry_info);
            if (this.companyHolder.industryInfo != null){
                this.companyHolder.industryInfo.setText("");
            }
            this.companyHolder.addressLayout = (LinearLayout) this.companyView.findViewById(R.id.ll_id_job_promulgator_info_company_view_address_layout);
            if (this.companyHolder.addressLayout != null){
                // The address layout, description text, look-all button and score button all route
                // clicks to this widget's onClick.
                this.companyHolder.addressLayout.setOnClickListener(this);
            }
            this.companyHolder.addressInfo = (TextView) this.companyView.findViewById(R.id.tv_id_job_promulgator_info_company_view_address_info);
            if (this.companyHolder.addressInfo != null){
                this.companyHolder.addressInfo.setText("");
            }
            this.companyHolder.addressIcon = (ImageView) this.companyView.findViewById(R.id.iv_id_job_promulgator_info_company_view_address_ico);
            this.companyHolder.addressNextIcon = (ImageView) this.companyView.findViewById(R.id.iv_id_job_promulgator_info_company_view_address_next);
            this.companyHolder.jobDescriptionLayout = (LinearLayout) this.companyView.findViewById(R.id.ll_id_job_promulgator_info_company_view_job_description_layout);
            this.companyHolder.jobDescriptionView = (TextView) this.companyView.findViewById(R.id.tv_id_job_promulgator_info_company_view_job_description);
            if (this.companyHolder.jobDescriptionView != null){
                this.companyHolder.jobDescriptionView.setText("");
                this.companyHolder.jobDescriptionView.setOnClickListener(this);
            }
            this.companyHolder.lookAllView = (TextViewPlus) this.companyView.findViewById(R.id.tvp_id_job_promulgator_info_company_view_look_all);
            if (this.companyHolder.lookAllView != null) {
                this.companyHolder.lookAllView.setOnClickListener(this);
            }
            this.companyHolder.jobDescriptionLine = (RelativeLayout) this.companyView.findViewById(R.id.rl_id_job_promulgator_info_company_view_job_description_line);
            this.companyHolder.scoreLayout = (LinearLayout) this.companyView.findViewById(R.id.ll_id_job_promulgator_info_company_view_score_layout);
            this.companyHolder.scoreButton = (LinearLayout) this.companyView.findViewById(R.id.ll_id_job_promulgator_info_company_view_score_btn);
            if (this.companyHolder.scoreButton != null) {
                this.companyHolder.scoreButton.setOnClickListener(this);
            }
            this.companyHolder.scoreInfo = (TextView) this.companyView.findViewById(R.id.tv_id_job_promulgator_info_company_view_score_info);
            if (this.companyHolder.scoreInfo != null){
                this.companyHolder.scoreInfo.setText("");
            }
            this.companyHolder.scoreView = (TextView) this.companyView.findViewById(R.id.tv_id_job_promulgator_info_company_view_score);
            if (this.companyHolder.scoreView != null){
                this.companyHolder.scoreView.setText("");
            }
            this.companyHolder.ratingBar = (CustomRatingBar) this.companyView.findViewById(R.id.crb_id_job_promulgator_info_company_view_ratingbar);
            this.companyHolder.scoreLine = (RelativeLayout) this.companyView.findViewById(R.id.rl_id_job_promulgator_info_company_view_score_line);
            this.companyHolder.companyListTitle = (RelativeLayout)this.companyView.findViewById(R.id.rl_id_job_promulgator_info_company_view_list_title);

        }
    }

    /**
     * 绑定公司数据view
     * @param companyName
     * @param authType
     * @param size
     * @param cotype
     * @param industry
     * @param address
     * @param lng
     * @param lat
     * @param intro
     * @param evalCount
     * @param score
     */
    private void bindCompanyView(String companyName, int authType, String size, String cotype,
                                 String industry, String address, double lng,
                                 double lat, String intro, int evalCount, float score) {
        if (this.companyHolder != null){
            if (this.companyHolder.companyName != null){
                if(companyName !=null){
                    this.companyHolder.companyName.setText(companyName);
                }else{
                    this.companyHolder.companyName.setText("");
                }
            }

            // Types 1, 2 and 3 each set their own text and background. Any other value, 0
            // included, hides the tag but keeps its space.
            if(this.companyHolder.authenticationTag != null){
                if(authType==1){// 个人认证
                    this.companyHolder.authenticationTag.setVisibility(View.VISIBLE);
                    this.companyHolder.authenticationTag.setText(context.getResources().getString(R.string.authentication_personal));
                    this.companyHolder.authenticationTag.setBackgroundResource(R.drawable.authentication_personal_bg);
                } else if(authType==2){// 企业认证
                    this.companyHolder.authenticationTag.setVisibility(View.VISIBLE);
                    this.companyHolder.authenticationTag.setText(context.getResources().getString(R.string.authentication_business));
                    this.companyHolder.authenticationTag.setBackgroundResource(R.drawable.authentication_business_bg);
                } else if(authType==3){// 分享认证
                    this.companyHolder.authenticationTag.setVisibility(View.VISIBLE);
                    this.companyHolder.authenticationTag.setText(context.getResources().getString(R.string.authentication_share));
                    this.companyHolder.authenticationTag.setBackgroundResource(R.drawable.authentication_share_bg);
                } else {
                    this.companyHolder.authenticationTag.setVisibility(View.INVISIBLE);
                }
            }

            // Each text field falls back to an empty string, so a null value also clears what the
            // previous company showed.
            if (this.companyHolder.scaleInfo != null){
                if(size !=null){
                    this.companyHolder.scaleInfo.setText(size);
                }else{
                    this.companyHolder.scaleInfo.setText("");
                }
            }
            if (this.companyHolder.natureInfo != null){
                if(cotype !=null){
                    this.companyHolder.natureInfo.setText(cotype);
                }else{
                    this.companyHolder.natureInfo.setText("");
                }
            }
            if (this.companyHolder.industryInfo != null){
                if(industry !=null){
                    this.companyHolder.industryInfo.setText(industry);
                }else{
                    this.companyHolder.industryInfo.setText("");
                }
            }
            if (this.companyHolder.addressInfo != null){
                if(address !=null){
                    this.companyHolder.addressInfo.setText(address);
                }else{
                    this.companyHolder.addressInfo.setText("");
                }
            }

            // Both coordinates must be non-zero to show the address icons. For example, lng 116.4
            // with lat 0 hides both icons, and onClick will not forward taps on the address.
            if(lng!=0 && lat!=0){
                // 有坐标时显示地址图标
                if (this.companyHolder.addressIcon != null){
                    this.companyHolder.addressIcon.setVisibility(View.VISIBLE);
                }
                if (this.companyHolder.addressNextIcon != null){

                    this.companyHolder.addressNextIcon.setVisibility(View.VISIBLE);
                }
            }else{
                if (this.companyHolder.addressIcon != null){
                    this.companyHolder.addressIcon.setVisibility(View.GONE);
                }
                if (this.companyHolder.addressNextIcon != null){
                    this.companyHolder.addressNextIcon.setVisibility(View.GONE);
                }
            }

            // Only a non-empty intro shows the description section. Each bind sets 5 lines with an
            // end ellipsis and shows look-all again, which undoes an expansion done in onClick for
            // the previous job.
            if(intro != null && intro.length() >=1){

                // 显示公司简介
                if (this.companyHolder.jobDescriptionLayout != null){
                    this.companyHolder.jobDescriptionLayout.setVisibility(View.VISIBLE);
                }
                if (this.companyHolder.jobDescriptionLine != null){
                    this.companyHolder.jobDescriptionLine.setVisibility(View.VISIBLE);
                }
                if (this.companyHolder.jobDescriptionView != null){
                    this.companyHolder.jobDescriptionView.setLines(5);
                    this.companyHolder.jobDescriptionView.setEllipsize(TextUtils.TruncateAt.END);	// 超出部分末尾显示省略号
                    this.companyHolder.jobDescriptionView.setText(intro);
                }

                if (this.companyHolder.lookAllView != null){
                    this.companyHolder.lookAllView.setVisibility(View.VISIBLE);
                }
            }else{
                if (this.companyHolder.jobDescriptionLayout != null){
                    this.companyHolder.jobDescriptionLayout.setVisibility(View.GONE);
                }
                if (this.companyHolder.jobDescriptionLine != null){
                    this.companyHolder.jobDescriptionLine.setVisibility(View.GONE);
                }
            }

            // With no evaluations the whole score area and its divider line are hidden, and the
            // score value is not used.
            if(evalCount<=0){
                // 不显示打分区域
                if (this.companyHolder.scoreLayout != null){
                    this.companyHolder.scoreLayout.setVisibility(View.GONE);
                }
                if (this.companyHolder.scoreLine != null){
                    this.companyHolder.scoreLine.setVisibility(View.GONE);
                }
            }else{
                // 显示打分区域
                if (this.companyHolder.scoreLayout != null){
                    this.companyHolder.scoreLayout.setVisibility(View.VISIBLE);
                }
                if (this.companyHolder.scoreLine != null){
                    this.companyHolder.scoreLine.setVisibility(View.VISIBLE);
                }
                if (this.companyHolder.ratingBar != null){

                    this.companyHolder.ratingBar.setRating(score);    // 设置RatingBar的评分数
                }

                if (this.companyHolder.scoreInfo != null){
                    // For example, evalCount 12 gives "已有12人参与评论".
                    this.companyHolder.scoreInfo.setText("已有"+ evalCount+"人参与评论");
                }
                // The "0.0" pattern always prints exactly one decimal place. For example, a score
                // of 4 becomes "4.0分" and 3.75 becomes "3.8分".
                DecimalFormat df = new DecimalFormat("0.0");
                String Weight = df.format((double)score);
                if (this.companyHolder.scoreView != null){
                    this.companyHolder.scoreView.setText(Weight+"分");
                }
            }

        }
    }

    /**
     * 设置公司view中是否显示列表标题
     * @param visible 是否显示
     */
    private void setCompanyViewShowListTitle(boolean visible){
        // Same GONE/VISIBLE switch as setShareViewShowListTitle, applied to the company header's
        // title.
        if (this.companyHolder != null && this.companyHolder.companyListTitle != null){
            if (visible){
                this.companyHolder.companyListTitle.setVisibility(View.VISIBLE);
            }else{
                this.companyHolder.companyListTitle.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置列表头
     * @param view
     */
    private void setListHead(View view){
        // The container is emptied before each add, so it holds at most one header. A null view is
        // ignored and the current header stays. LayoutParams here resolves to RelativeLayout's,
        // which matches the container's type.
        if (this.headerContainer != null && view != null){
            this.headerContainer.removeAllViews();    // 首先清除头部
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            this.headerContainer.addView(view,params);
        }
    }

    /**
     * 公司所有view集合
     */
    private class CompanyViewHolder{
        public TextView companyName;// 公司名称
        public TextView authenticationTag;    // 认证标签（个人，企业，分享）
        public TextView scaleInfo;    // 公司规模 信息
        public TextView natureInfo;    // 所有制形式 信息
        public TextView industryInfo;    // 所属行业 信息
        private LinearLayout addressLayout;    // 所在位置 区域
        private TextView addressInfo;    // 地址信息
        private ImageView addressIcon;    // 地址icon
        private ImageView addressNextIcon;    // 地址的下一步icon
        private LinearLayout jobDescriptionLayout;    // 公司简介区域
        private TextView jobDescriptionView;    // 描述信息
        private TextViewPlus lookAllView;    // 查看全部 信息
        private RelativeLayout jobDescriptionLine;    // 公司简介下面的线
        private LinearLayout scoreLayout;    // 打分区域
        private LinearLayout scoreButton;    // 打分的button
        private TextView scoreInfo;    // 打分信息描述
        private TextView scoreView;    // 分数信息
        private CustomRatingBar ratingBar;    // 评分星星
        private RelativeLayout scoreLine;    // 打分下面的线
        public RelativeLayout companyListTitle;    //列表标题
    }

    /**
     * 分享信息view集合
     */
    private class ShareViewHolder{
        public RoundNetworkImageView headImage;
        public TextView nameView;
        public TextView infoView;
        public RelativeLayout listTitleLayout;    //列表标题
    }
}
