/*
 * A job-detail screen built as a RelativeLayout that inflates a pull-to-refresh layout holding a
 * load-more list, with one header slot above the list rows. setData fills either a share panel or
 * a company panel from a JobInfoData and puts that panel into the header slot. It then empties the
 * related-jobs rows, which setListData later fills. Refresh, load-more, score, address and
 * related-job taps are forwarded to one JobInfoActionListener. Every service name and display
 * fragment that is not a resource is rebuilt at run time by decodeString from a shared short
 * table.
 */
package app.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

public class JobPromulgatorInfoWidget extends RelativeLayout implements View.OnClickListener  {
    /**
     * Each decodeString call reads a run of entries from this table; the call's arguments pick
     * where the run starts. Changing any entry changes every string decoded from it.
     */
    private static final short []encodedTable = new short [] {89,99,0,-106,700,-1478,-2486,-1638,-1603,-1637,-1621,-1628,-1648,-1617,-1622,-1635,-1621,-1638,-1608,-1642,-1614,-339,-3087,14171,-1637,-1629,-1625,4752,-14170,-1479,2611,};
     /**
      * Is ANDed with small constants at decodeString call sites to produce those calls' arguments,
      * so changing it shifts which strings are decoded.
      */
     private static int keyMask = 253;

    private Context context;
    private PullRefreshLayout refreshLayout;
    private LoadMoreListView listView;
    private RelativeLayout headerLayout;
    private CorrelationJobAdapter adapter;
    private ShareViewHolder shareHolder;
    private View shareView;
    private CompanyViewHolder companyHolder;
    private View companyView;
    private JobInfoData jobInfo;
    /**
     * Every forwarding path checks this for null, so events that arrive before setCallBack is
     * called are dropped.
     */
    private JobInfoActionListener callback;

    /**
     * Can be called at any time, because listeners read this field when an event fires rather than
     * capturing it at setup.
     */
    public void setCallBack(JobInfoActionListener cb) {
        callback = cb;

    }

    public JobPromulgatorInfoWidget(Context context) {
        super(context);
        initViews(context);
    }

    public JobPromulgatorInfoWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    /**
     * Ends both the pull-to-refresh spinner and the list's load-more state, so the caller can use
     * it after either a refresh or a load-more completes.
     */
    public void finishRefresh() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
        if (listView != null) {
            listView.resetLoading();
        }
    }

    /**
     * Returns 0 when the list was not found. ListView positions count the header slot as position
     * 0, so this value pairs with setListFirstVisiblePosition.
     */
    public int getListFirstVisiblePosition() {
        if (listView != null) {
            return listView.getFirstVisiblePosition();
        }
        return 0;
    }

    /**
     * Negative indexes are ignored. An index from getListFirstVisiblePosition restores the same
     * scroll row because both count the header.
     */
    public void setListFirstVisiblePosition(int index) {
        if (index < 0) {
            return;
        }
        if (listView != null) {
            listView.setSelection(index);
        }
    }

    /**
     * A null argument leaves the widget and the stored jobInfo unchanged. The stored jobInfo is
     * what onClick later reads for the address check.
     */
    public void setData(JobInfoData data) {
        if (data == null) {
            return;
        }
        jobInfo = data;

        JobInfoShareData shareData = data.getShareInfo();
        if (shareData != null) {
            bindShareInfo(
                    shareData.getPhoto(),
                    shareData.getNickName(),
                    shareData.getShareCount()
            );
            // setHeaderView removes whatever the slot held first, so the header shows one panel at
            // a time. If both share and company data exist, the company panel added below replaces
            // this one.
            setHeaderView(shareView);
        }

        JobInfoCompanyData companyData = data.getCompanyInfo();
        if (companyData != null) {
            // A missing evaluation gives a count of 0, and bindCompanyInfo then hides the whole
            // score row.
            int tempCount = 0;
            float tempScore = 0;
            JobInfoJobEvaluateData jobEvaluateData = data.getCompanyEvaluate();
            if (jobEvaluateData != null) {
                tempScore = jobEvaluateData.getScore();
                tempCount = jobEvaluateData.getCount();
            }

            bindCompanyInfo(
                    companyData.getCompanyName(),
                    data.getJobMark(),
                    companyData.getCompanySize(),
                    companyData.getCotype(),
                    companyData.getIndustry(),
                    companyData.getAddress(),
                    companyData.getLng(),
                    companyData.getLat(),
                    companyData.getIntro(),
                    tempCount,
                    tempScore
            );
            setHeaderView(companyView);
        }

        // Each new detail resets the related-job rows and turns off load-more, so the caller must
        // call setListData afterwards to show rows again.
        clearRelatedJobs();
    }


    /**
     * Returns without effect if the adapter was never created, which happens when the list view
     * was not found during inflation.
     */
    public void setListData(List<JobInfoRelatedJobsData> data, boolean moreAble) {
        if (adapter == null) {
            return;
        }
        // A null list and an empty list are handled the same way. Both hide the two panels' list
        // titles and set the divider height to 0, so an empty list shows no stray title or line.
        if (data != null && data.size() > 0) {
            setCompanyTitleVisible(true);
            setShareTitleVisible(true);
            if (listView != null) {
                listView.setDividerHeight(1);
            }
        } else {
            setCompanyTitleVisible(false);
            setShareTitleVisible(false);
            if (listView != null) {
                listView.setDividerHeight(0);
            }
        }
        adapter.setData(data);

        if (listView != null) {
            // Only this flag controls whether the list asks for more. Passing false after the last
            // page stops further onLoadMore callbacks.
            if (moreAble) {
                listView.setLoadMoreEnable(true);
            } else {
                listView.setLoadMoreEnable(false);
            }
        }
    }

    /**
     * Hides the titles before clearing the adapter and disables load-more, which puts the list in
     * the same state as an empty setListData call with moreAble false.
     */
    public void clearRelatedJobs() {
        if (adapter == null) {
            return;
        }
        setCompanyTitleVisible(false);
        setShareTitleVisible(false);
        adapter.clearList();
        if (listView != null) {
            listView.setDividerHeight(0);
            listView.setLoadMoreEnable(false);
        }
    }

    @Override
    public void onClick(View v) {
        // One handler serves the score button, the address row, the description text and the
        // look-all view of the company panel. initCompanyView registers the widget as their click
        // listener.
        switch (v.getId()) {
            case R.id.ll_id_job_promulgator_info_company_view_score_btn : {
                if (callback != null) {
                    callback.onScoreClick();
                }
                break;
            }
            case R.id.ll_id_job_promulgator_info_company_view_address_layout : {
                if (jobInfo != null && jobInfo.getCompanyInfo() != null) {
                    // Both coordinates must be non-zero, the same rule bindCompanyInfo uses to
                    // show the address icons. For example, lat 0 with lng 116 hides the icons and
                    // also ignores taps.
                    if (jobInfo.getCompanyInfo().getLat() != 0 &&
                        jobInfo.getCompanyInfo().getLng() != 0 &&
                        callback != null) {
                        callback.onAddressClick();
                    }
                }
                break;
            }
            // This case has no break, so a tap on look-all runs the description case below.
            case R.id.tvp_id_job_promulgator_info_company_view_look_all : {
            }
            case R.id.tv_id_job_promulgator_info_company_view_job_description : {
                if (companyHolder != null) {
                    if (companyHolder.descriptionText != null) {
                        // Expands the description that bindCompanyInfo limited to five lines with
                        // an end ellipsis, then hides look-all. Binding company data again
                        // restores the five-line limit.
                        companyHolder.descriptionText.setSingleLine(false);
                        companyHolder.descriptionText.setEllipsize(null);
                    }
                    if (companyHolder.lookAllView != null) {
                        companyHolder.lookAllView.setVisibility(View.GONE);
                    }
                }

                break;
            }
        }
    }

    /**
     * Runs in both constructors. It must create the adapter, the header slot and both panels
     * before any public setter can take effect, because those setters silently return when these
     * are null.
     */
    private void initViews(Context context) {
        this.context = context;

        // The service name comes from decodeString, and the result is cast to LayoutInflater. This
        // same call is repeated in initShareView and initCompanyView.
        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(decodeString(encodedTable[2], encodedTable[2] | 0x18, 26357));

        // Inflating with attachToRoot false and then calling addView attaches the root once, using
        // the layout params generated for this RelativeLayout.
        View rootView = layoutInflater.inflate(R.layout.job_promulgator_info_widget_view, this, false);
        addView(rootView);

        // refresh layout
        refreshLayout = (PullRefreshLayout) findViewById(R.id.prl_id_job_promulgator_info_widget_view_refresh);
        if (refreshLayout != null) {
            refreshLayout.setOnRefreshListener(new PullRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    if (callback != null) {
                        callback.onRefresh();
                    }
                }
            });
        }

        // This container is the one fixed list header. Panels are later swapped inside it, so the
        // list never needs its header re-added.
        headerLayout = new RelativeLayout(this.context);

        // list view
        listView = (LoadMoreListView) findViewById(R.id.plv_id_job_promulgator_info_widget_view_list);
        if (listView != null) {
            adapter = new CorrelationJobAdapter(this.context);
            // The header is added before setAdapter, so list positions are offset by one from
            // adapter indexes.
            listView.addHeaderView(headerLayout);
            listView.setAdapter(adapter);
            listView.setLoadListener(new LoadMoreListView.OnLoadListener() {
                @Override
                public void onLoadMore() {
                    if (callback != null) {
                        callback.onLoadMore();
                    }
                }
            });
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // position 0 is the header view
                    int finalPosition = position - 1;
                    // Removes the header offset. For example, a tap at list position 3 reads
                    // adapter item 2, while a tap on the header gives -1 and is ignored.
                    if (finalPosition < 0) {
                        return;
                    }

                    if (adapter != null) {
                        JobInfoRelatedJobsData data = (JobInfoRelatedJobsData)adapter.getItem(finalPosition);
                        if (data == null) {
                            return;
                        }

                        if (callback != null) {
                            callback.onJobClick(data.getJob());
                        }
                    }

                }
            });
        }

        // init share view

        initShareView(context);

        // init company view
        initCompanyView(context);
    }

    /**
     * Inflated once and reused for every setData. Its fields are cleared here so nothing shows
     * before the first bind.
     */
    private void initShareView(Context context) {
        shareHolder = new ShareViewHolder();

        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(decodeString(encodedTable[2], encodedTable[2] | 0x18, 26357));

        // This is inflated against this widget but not attached. setHeaderView later adds it to
        // the header slot with its own params.
        shareView = layoutInflater.inflate(R.layout.job_promulgator_info_share_view, this, false);
        if (shareView == null || shareHolder == null) {
            return;
        }

        shareHolder.headImage = shareView.findViewById(R.id.rniv_id_job_promulgator_info_share_view_head);
        if (shareHolder.headImage != null) {
            shareHolder.headImage.setRoundImageFlag(true);
            shareHolder.headImage.setDefaultImageResId(R.mipmap.home_my_def_head);
        }

        shareHolder.nameText = shareView.findViewById(R.id.tv_id_job_promulgator_info_share_view_name);
        if (shareHolder.nameText != null) {
            shareHolder.nameText.setText("");
        }

        shareHolder.infoText = shareView.findViewById(R.id.tv_id_job_promulgator_info_share_view_info);
        if (shareHolder.infoText != null) {
            shareHolder.infoText.setText("");
        }

        shareHolder.listTitleLayout = shareView.findViewById(R.id.rl_id_job_promulgator_info_share_view_list_title);

    }

    /**
     * Null text values become empty strings. The share count is shown only when it is positive,
     * wrapped between two decoded fragments, and otherwise the text is blanked.
     */
    private void bindShareInfo(String photo, String name, int count) {
        if (shareHolder == null) {
            return;
        }
        if (shareHolder.headImage != null) {
            // The image URL is always set to an empty string first. The second call loads the
            // photo only when it is non-null.
            shareHolder.headImage.setImageUrl("",ImageCacheManager.getInstance().getDiskCache());
            if (photo != null) {
                shareHolder.headImage.setImageUrl(photo,ImageCacheManager.getInstance().getDiskCache());
            }
        }
        if (shareHolder.nameText != null) {
            if (name != null) {
                shareHolder.nameText.setText(name);
            } else {
                shareHolder.nameText.setText("");
            }
        }
        if (shareHolder.infoText != null) {
            if (count > 0) {
                shareHolder.infoText.setText(new StringBuilder()
                        .append(decodeString(keyMask & 0xe, 26, 5616))
                        .append(count)
                        .append(decodeString(10, keyMask & 6, encodedTable[2]))
                        .toString()
                );
            } else {
                shareHolder.infoText.setText("");
            }
        }
    }

    /**
     * Toggles between VISIBLE and GONE, so a hidden title takes no space. Does nothing if the
     * title view is missing.
     */
    private void setShareTitleVisible(boolean ableShow) {
        if (shareHolder != null && shareHolder.listTitleLayout != null) {
            if (ableShow) {
                shareHolder.listTitleLayout.setVisibility(View.VISIBLE);
            } else {
                shareHolder.listTitleLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Sets up the company panel the same way as the share panel. It also registers this widget as
     * the click listener for the address row, the description, look-all and the score button.
     */
    private void initCompanyView(Context context) {
        companyHolder = new CompanyViewHolder();

        LayoutInflater layoutInflater = (LayoutInflater) context
                .getSystemService(decodeString(encodedTable[2], encodedTable[2] | 0x18, 26357));

        companyView = layoutInflater.inflate(R.layout.job_promulgator_info_company_view, this, false);
        if (companyView == null || companyHolder == null) {
            return;
        }

        companyHolder.companyNameText = companyView.findViewById(R.id.tv_id_job_promulgator_info_company_view_Company_name);
        if (companyHolder.companyNameText != null) {
            companyHolder.companyNameText.setText("");
        }

        companyHolder.authenticationText = companyView.findViewById(R.id.tv_id_job_promulgator_info_company_view_authentication);
        if (companyHolder.authenticationText != null) {
            companyHolder.authenticationText.setVisibility(View.INVISIBLE);
        }

        companyHolder.scaleText = companyView.findViewById(R.id.tv_id_job_promulgator_info_company_view_scale_info);
        if (companyHolder.scaleText != null) {
            companyHolder.scaleText.setText("");
        }

        companyHolder.natureText = companyView.findViewById(R.id.tv_id_job_promulgator_info_company_view_nature_info);
        if (companyHolder.natureText != null) {
            companyHolder.natureText.setText("");
        }

        companyHolder.industryText = companyView.findViewById(R.id.tv_id_job_promulgator_info_company_view_industry_info);
        if (companyHolder.industryText != null) {
            companyHolder.industryText.setText("");
        }

        companyHolder.addressLayout = companyView.findViewById(R.id.ll_id_job_promulgator_info_company_view_address_layout);
        if (companyHolder.addressLayout != null) {
            companyHolder.addressLayout.setOnClickListener(this);
        }

        companyHolder.addressInfo = companyView.findViewById(R.id.tv_id_job_promulgator_info_company_view_address_info);
        if (companyHolder.addressInfo != null) {
            companyHolder.addressInfo.setText("");
        }

        companyHolder.addressIcon = companyView.findViewById(R.id.iv_id_job_promulgator_info_company_view_address_ico);

        companyHolder.addressNextIcon = companyView.findViewById(R.id.iv_id_job_promulgator_info_company_view_address_next);

        companyHolder.descriptionLayout = companyView.findViewById(R.id.ll_id_job_promulgator_info_company_view_job_description_layout);

        // Clicking the description itself expands it, in the same way as look-all does.
        companyHolder.descriptionText = (TextView)companyView.findViewById(R.id.tv_id_job_promulgator_info_company_view_job_description);
        if (companyHolder.descriptionText != null) {
            companyHolder.descriptionText.setText("");
            companyHolder.descriptionText.setOnClickListener(this);
        }

        companyHolder.lookAllView = (DrawableBoundsTextView) companyView.findViewById(R.id.tvp_id_job_promulgator_info_company_view_look_all);
        if (companyHolder.lookAllView != null) {
            companyHolder.lookAllView.setOnClickListener(this);
        }

        companyHolder.descriptionLine = companyView.findViewById(R.id.rl_id_job_promulgator_info_company_view_job_description_line);

        companyHolder.scoreLayout = companyView.findViewById(R.id.ll_id_job_promulgator_info_company_view_score_layout);

        companyHolder.scoreButton = (LinearLayout) companyView.findViewById(R.id.ll_id_job_promulgator_info_company_view_score_btn);
        if (companyHolder.scoreButton != null) {
            companyHolder.scoreButton.setOnClickListener(this);
        }

        companyHolder.scoreInfoText = (TextView) companyView.findViewById(R.id.tv_id_job_promulgator_info_company_view_score_info);
        if (companyHolder.scoreInfoText != null) {
            companyHolder.scoreInfoText.setText("");
        }

        companyHolder.scoreText = (TextView) companyView.findViewById(R.id.tv_id_job_promulgator_info_company_view_score);
        if (companyHolder.scoreText != null) {
            companyHolder.scoreText.setText("");
        }

        companyHolder.ratingBar = (RatingBar) companyView.findViewById(R.id.crb_id_job_promulgator_info_company_view_ratingbar);

        companyHolder.scoreLine = (RelativeLayout) companyView.findViewById(R.id.rl_id_job_promulgator_info_company_view_score_line);

        companyHolder.listTitleLayout = companyView.findViewById(R.id.rl_id_job_promulgator_info_company_view_list_title);
    }

    /**
     * Missing text fields become empty strings. The identify code picks an authentication badge,
     * coordinates decide whether the address icons show, and commentCount decides whether the
     * score block shows.
     */
    private void bindCompanyInfo(String companyName, int identify,
                                 String scale, String nature, String industry,
                                 String address,
                                 double lng, double lat,
                                 String description, int commentCount, float ratingScale
    ) {
        if (companyHolder == null) {
            return;
        }

        // company name
        if (companyHolder.companyNameText != null) {
            if (companyName != null) {
                companyHolder.companyNameText.setText(companyName);
            } else {
                companyHolder.companyNameText.setText("");
            }
        }

        // authentication
        if (companyHolder.authenticationText != null) {
            // Only the codes 1, 2 and 3 each map to a badge string and background. Any other value
            // makes the badge INVISIBLE, which keeps its space so the row keeps the same layout.
            if (identify == 1) {
                companyHolder.authenticationText.setVisibility(View.VISIBLE);
                companyHolder.authenticationText.setText(context.getResources().getString(R.string.authentication_personal));
                companyHolder.authenticationText.setBackgroundResource(R.drawable.authentication_personal_bg);
            } else if (identify == 2) {
                companyHolder.authenticationText.setVisibility(View.VISIBLE);
                companyHolder.authenticationText.setText(context.getResources().getString(R.string.authentication_business));
                companyHolder.authenticationText.setBackgroundResource(R.drawable.authentication_business_bg);
            } else if (identify == 3) {
                companyHolder.authenticationText.setVisibility(View.VISIBLE);
                companyHolder.authenticationText.setText(context.getResources().getString(R.string.authentication_share));
                companyHolder.authenticationText.setBackgroundResource(R.drawable.authentication_share_bg);
            } else {
                companyHolder.authenticationText.setVisibility(View.INVISIBLE);
            }
        }

        // scale
        if (companyHolder.scaleText != null) {
            if (scale != null) {
                companyHolder.scaleText.setText(scale);
            } else {
                companyHolder.scaleText.setText("");
            }
        }

        // nature
        if (companyHolder.natureText != null) {
            if (nature != null) {
                companyHolder.natureText.setText(nature);
            } else {
                companyHolder.natureText.setText("");
            }
        }

        // industrial
        if (companyHolder.industryText != null) {
            if (industry != null) {
                companyHolder.industryText.setText(industry);
            } else {
                companyHolder.industryText.setText("");
            }
        }

        // address
        if (companyHolder.addressInfo != null) {
            if (address != null) {
                companyHolder.addressInfo.setText(address);
            } else {
                companyHolder.addressInfo.setText("");
            }
        }

        // Uses the same both-non-zero rule as the address tap in onClick, so the icons appear
        // exactly when a tap can reach onAddressClick.
        if (lng != 0 && lat != 0) {
            if (companyHolder.addressIcon != null) {
                companyHolder.addressIcon.setVisibility(View.VISIBLE);
            }
            if (companyHolder.addressNextIcon != null) {
                companyHolder.addressNextIcon.setVisibility(View.VISIBLE);
            }
        } else {
            if (companyHolder.addressIcon != null) {
                companyHolder.addressIcon.setVisibility(View.GONE);
            }
            if (companyHolder.addressNextIcon != null) {
                companyHolder.addressNextIcon.setVisibility(View.GONE);
            }
        }

        // An empty description hides the section and its divider line. Look-all is not changed in
        // that branch, but it sits inside the section and is hidden with it.
        if (description != null && description.length() >= 1) {
            if (companyHolder.descriptionLayout != null) {
                companyHolder.descriptionLayout.setVisibility(View.VISIBLE);
            }
            if (companyHolder.descriptionLine != null) {
                companyHolder.descriptionLine.setVisibility(View.VISIBLE);
            }
            if (companyHolder.descriptionText != null) {
                // Limits the text to five lines with an ellipsis at the end. This also undoes any
                // earlier expansion from onClick when a new company is bound.
                companyHolder.descriptionText.setLines(5);
                companyHolder.descriptionText.setEllipsize(TextUtils.TruncateAt.END);
                companyHolder.descriptionText.setText(description);
            }
            if (companyHolder.lookAllView != null) {
                companyHolder.lookAllView.setVisibility(View.VISIBLE);
            }
        } else {
            if (companyHolder.descriptionLayout != null) {
                companyHolder.descriptionLayout.setVisibility(View.GONE);
            }
            if (companyHolder.descriptionLine != null) {
                companyHolder.descriptionLine.setVisibility(View.GONE);
            }
        }

        // A count of zero or less hides the score layout and its line. The rating and score texts
        // keep their last values, which are not shown.
        if (commentCount <= 0) {
            if (companyHolder.scoreLayout != null) {
                companyHolder.scoreLayout.setVisibility(View.GONE);
            }
            if (companyHolder.scoreLine != null) {
                companyHolder.scoreLine.setVisibility(View.GONE);
            }
        } else {
            if (companyHolder.scoreLayout != null) {
                companyHolder.scoreLayout.setVisibility(View.VISIBLE);
            }
            if (companyHolder.scoreLine != null) {
                companyHolder.scoreLine.setVisibility(View.VISIBLE);
            }
            if (companyHolder.ratingBar != null) {
                companyHolder.ratingBar.setRating(ratingScale);
            }

            // The comment count is placed between two decoded fragments to form the summary line.
            if (companyHolder.scoreInfoText != null) {
                companyHolder.scoreInfoText.setText(new StringBuilder()
                        .append(decodeString(keyMask & 0xf, 27, 2415))
                        .append(commentCount)
                        .append(decodeString(10, 10, 6311))
                        .toString()
                );
            }

            // The number pattern is decoded too. The same score is passed to the rating bar
            // unformatted and is shown formatted with a decoded suffix.
            DecimalFormat fnum = new DecimalFormat(decodeString(keyMask & 0xe, (keyMask & 0xe) >>> 1, 26417));
            String scoreString = fnum.format(ratingScale);

            if (companyHolder.scoreText != null) {
                companyHolder.scoreText.setText(new StringBuilder()
                        .append(scoreString)
                        .append(decodeString(14, encodedTable[2], encodedTable[2] | 0x155b))
                        .toString()
                );
            }
        }

    }

    /**
     * Shown together with the share title by setListData, so whichever panel is in the header
     * carries the list title.
     */
    private void setCompanyTitleVisible(boolean ableShow) {
        if (companyHolder != null && companyHolder.listTitleLayout != null) {
            if (ableShow) {
                companyHolder.listTitleLayout.setVisibility(View.VISIBLE);
            } else {
                companyHolder.listTitleLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * A null view leaves the current header unchanged.
     */
    private void setHeaderView(View v) {
        if (headerLayout != null && v != null) {
            // Clearing first keeps the slot to one child. Adding a panel that is already present
            // would otherwise fail, because a view can have only one parent.
            headerLayout.removeAllViews();
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
            headerLayout.addView(v, params);
        }
    }

    // builds a string from the running sums of the encoded table
    private static String decodeString(int lengthBase, int indexBase, int valueBase) {
        // Starts the table cursor at 30 - indexBase and the first character at 26465 - valueBase.
        // Each later character adds the next table entry plus 1627 to the previous value.
        int index = 30 - indexBase;
        int value = 26465 - valueBase;
        // The length must be at least 1, and index plus length - 1 must stay within the table's 31
        // entries. For example, lengthBase 10 and indexBase 10 give 5 characters that read entries
        // 21 through 24.
        int length = 15 - lengthBase;
        short[] table = encodedTable;
        int written = 0;
        char[] chars = new char[length];
        if (table == null) {
            value = value + index + 1627;
        }
        // The cursor is incremented before it is read, so the entry at the starting index itself
        // is never used.
        while (true) {
            int position = written;
            index++;
            written++;
            chars[position] = (char) value;
            if (written == length) {
                // intern returns the pooled instance, so repeated decodes of the same arguments
                // share one String.
                return new String(chars).intern();
            }
            // The sum is built in an int and narrowed to char on the next pass, so only its low 16
            // bits become the character.
            value = value + table[index] + 1627;
        }
    }

    /**
     * Caches the share panel's child views so binds do not search the view tree again. Any field
     * may be null if its id was not found, and every user checks for that.
     */
    class ShareViewHolder {
        public RoundImageView headImage;
        public TextView nameText;
        public TextView infoText;
        public RelativeLayout listTitleLayout;

        private ShareViewHolder() {}
    }

    /**
     * Holds every company-panel child that bindCompanyInfo, onClick and setCompanyTitleVisible
     * touch. The private members are still reachable here because the holder is an inner class of
     * the widget.
     */
    class CompanyViewHolder {
        public TextView companyNameText;
        public TextView authenticationText;
        public TextView scaleText;
        public TextView natureText;
        public TextView industryText;
        private LinearLayout addressLayout;
        private TextView addressInfo;
        private ImageView addressIcon;
        private ImageView addressNextIcon;
        private LinearLayout descriptionLayout;
        private TextView descriptionText;
        private DrawableBoundsTextView lookAllView;
        private RelativeLayout descriptionLine;
        private LinearLayout scoreLayout;
        private LinearLayout scoreButton;
        private TextView scoreInfoText;
        private TextView scoreText;
        private RatingBar ratingBar;
        private RelativeLayout scoreLine;
        public RelativeLayout listTitleLayout;

        private CompanyViewHolder() {}
    }

    /**
     * Receives the widget's user actions. onJobClick gets the id taken from the tapped related-job
     * row, not the row's list position.
     */
    public interface JobInfoActionListener {
        void onRefresh();
        void onLoadMore();
        void onScoreClick();
        void onAddressClick();
        void onJobClick(long jobId);
    }

}
