/*
 * Lets the user create or edit a job subscription by picking a position, a location, a salary and
 * a set of welfare items, then sends the result to the server. createView inflates the form and,
 * when JobWantedDataManager holds an entry being edited, fills the row texts from it. The pickers
 * get their data later, when reloadData posts REFRESH_MESSAGE and the handler runs initSelections.
 * Picker listeners write the chosen ids into the selected* fields and the row texts, and
 * submitEdit builds a SendDataSaveJobMake from those fields. One FragmentHandler is registered
 * with JobWantedRequestManager, so both the refresh message and the save replies reach this
 * fragment through it.
 */
package lhzy.com.bluebee.mainui.jobwanted;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.DataCompnent.BaseData;
import lhzy.com.bluebee.m.account.AccountManager;
import lhzy.com.bluebee.m.jobwanted.JobMakeData;
import lhzy.com.bluebee.m.jobwanted.JobWantedDataManager;
import lhzy.com.bluebee.m.jobwanted.JobWantedRequestManager;
import lhzy.com.bluebee.m.jobwanted.SendDataSaveJobMake;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.widget.LeftMenuListView.LeftMenuListView;
import lhzy.com.bluebee.widget.PositionLeftMenuListView;
import lhzy.com.bluebee.widget.SalaryChoiceView.SalaryChoiceView;
import lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog;
import lhzy.com.bluebee.widget.WelfareChoiceView.WelfareChoiceView;

public class JobMakeEditFragment extends BaseFragment implements View.OnClickListener,
        LoadingDialog.DialogListener {
    /**
     * Private message code that makes the handler load the picker data; request replies are told
     * apart by their own what values.
     */
    private static final int REFRESH_MESSAGE = 2000;
    /**
     * Tag passed with every save request, so BackEvent can cancel just this fragment's requests.
     */
    public static final String REQUEST_TAG = JobMakeEditFragment.class.getName();
    /**
     * Welfare ids chosen so far; it stays null until initSelections creates it. A -1 entry marks
     * an edited entry with no welfare, and submitEdit drops it by sending only positive ids.
     */
    private Set<Integer> welfareIds;
    private TextView jobText;
    private TextView cityText;
    private TextView salaryText;
    private TextView welfareText;
    private PositionLeftMenuListView cityMenu;
    private PositionLeftMenuListView jobMenu;
    private SalaryChoiceView salaryView;
    private WelfareChoiceView welfareView;
    /**
     * Default location taken from the account when the field is created; createView replaces it
     * only if the account's name is non-empty and its id is positive. cityId is the fallback area
     * that submitEdit sends when nothing more specific was chosen.
     */
    private String cityName = AccountManager.getCityName();
    private int cityId = AccountManager.getCityId();
    /**
     * The selected* ids use -1 for "nothing chosen". onClick relies on this to decide between
     * opening a picker at its first item and opening it at the stored choice.
     */
    private int selectedCityId = -1;
    private int selectedAreaId = -1;
    private long selectedJobId = -1;
    private long selectedSubJobId = -1;
    private int selectedSalaryId = -1;
    /**
     * Id of the subscription being edited; it stays -1 for a new entry, and submitEdit only sends
     * it when it is positive.
     */
    private long subscribeId = -1;

    @Override
    public void createView(ViewGroup container) {
        pageName = "JobMakeEditFragment";
        String cityNameString = AccountManager.getCityName();
        if (cityNameString != null && cityNameString.length() > 0 && AccountManager.getCityId() > 0) {
            cityName = cityNameString;
            cityId = AccountManager.getCityId();
        }
        // The handler must be registered with the request manager before any save is sent;
        // otherwise replies to this fragment's requests would not reach it.
        handler = new FragmentHandler(this);
        handlerHolder = JobWantedRequestManager.getInstance(this.activity);
        JobWantedRequestManager.getInstance(this.activity).setHandler(handler);
        JobMakeData jobMakeData = JobWantedDataManager.getInstance(this.activity).getJobMakeDataEdit();
        waitingDialog = new LoadingDialog(this.activity, LoadingDialog.DialogStyle.Dialog_OnlyWaiting, null, null, 0, null, null, null);
        waitingDialog.setDialogListener(this);
        rootView = layoutInflater.inflate(R.layout.job_make_edit_view, container, false);
        TextView textView = (TextView)rootView.findViewById(R.id.titlebar_title);
        if (textView != null) {
            // A null edit entry means a new subscription, which gets the create title instead of
            // the edit title.
            if (jobMakeData == null) {
                textView.setText(getResources().getString(R.string.job_make_title));
            } else {
                textView.setText(getResources().getString(R.string.job_make_edit_title));
            }
        }
        LinearLayout leftButton = (LinearLayout)rootView.findViewById(R.id.titlebar_left_btn);
        if (leftButton != null) {
            leftButton.setOnClickListener(this);
        }
        RelativeLayout itemLayout = (RelativeLayout)rootView.findViewById(R.id.rl_id_job_make_edit_view_job);
        if (itemLayout != null) {
            itemLayout.setOnClickListener(this);
        }
        itemLayout = (RelativeLayout)rootView.findViewById(R.id.rl_id_job_make_edit_view_city);
        if (itemLayout != null) {
            itemLayout.setOnClickListener(this);
        }
        itemLayout = (RelativeLayout)rootView.findViewById(R.id.rl_id_job_make_edit_view_salary);
        if (itemLayout != null) {
            itemLayout.setOnClickListener(this);
        }
        itemLayout = (RelativeLayout)rootView.findViewById(R.id.rl_id_job_make_edit_view_welfare);
        if (itemLayout != null) {
            itemLayout.setOnClickListener(this);
        }
        jobText = (TextView)rootView.findViewById(R.id.tv_id_job_make_edit_view_job_info);
        cityText = (TextView)rootView.findViewById(R.id.tv_id_job_make_edit_view_city_info);
        // The city row starts on the default city and selectedCityId follows it. An edited entry
        // can overwrite both below.
        if (cityText != null) {
            cityText.setText(cityName);
            selectedCityId = cityId;
        }
        salaryText = (TextView)rootView.findViewById(R.id.tv_id_job_make_edit_view_salary_info);
        if (salaryText != null) {
            salaryText.setText(getResources().getString(R.string.filter_unlimited));
        }
        welfareText = (TextView)rootView.findViewById(R.id.tv_id_job_make_edit_view_welfare_info);
        if (welfareText != null) {
            welfareText.setText(getResources().getString(R.string.filter_unlimited));
        }
        Button okButton = (Button)rootView.findViewById(R.id.btn_id_job_make_edit_view_ok);
        if (okButton != null) {
            okButton.setOnClickListener(this);
        }
        cityMenu = (PositionLeftMenuListView)rootView.findViewById(R.id.plmlv_id_job_make_edit_view_city);
        if (cityMenu != null) {
            cityMenu.setMenuListeners(new CityItemListener(), new CityMenuListener());
            cityMenu.alignToBottom();
            cityMenu.setName(getResources().getString(R.string.job_make_edit_city));
        }
        jobMenu = (PositionLeftMenuListView)rootView.findViewById(R.id.plmlv_id_job_make_edit_view_position);
        if (jobMenu != null) {
            jobMenu.setMenuListeners(new JobItemListener(), new JobMenuListener());
            jobMenu.alignToBottom();
            jobMenu.setName(getResources().getString(R.string.job_make_edit_job));
        }
        salaryView = (SalaryChoiceView)rootView.findViewById(R.id.scv_id_job_make_edit_view_salary);
        if (salaryView != null) {
            salaryView.setClickListener(new SalaryListener());
            salaryView.alignToBottom();
        }
        welfareView = (WelfareChoiceView)rootView.findViewById(R.id.wcv_id_job_make_edit_view_welfare);
        if (welfareView != null) {
            welfareView.setClickListener(new WelfareListener());
            welfareView.alignDataToBottom();
        }
        // Builds the location text as "city-district-area", adding each part only when it has a
        // name, a positive id and an id different from the city's. For example, city A, district B
        // and area C give "A-B-C". With no usable area the text ends as "A-B-", and the trailing
        // dash is cut to give "A-B".
        if (jobMakeData != null) {
            subscribeId = jobMakeData.getSubscribe();
            if (jobMakeData.getCategoryName() != null && jobText != null) {
                jobText.setText(jobMakeData.getCategoryName());
            }
            String cityLocalName = "";
            if (jobMakeData.getCityName() != null && jobMakeData.getCityName().length() > 0) {
                cityLocalName = jobMakeData.getCityName() + "-";
                cityName = jobMakeData.getCityName();
                cityId = jobMakeData.getCity();
                // selectedCityId ends up holding the most specific level found: the city first,
                // then the district id if that part is used.
                selectedCityId = jobMakeData.getCity();
            }
            if (jobMakeData.getDistrictName() != null && jobMakeData.getDistrictName().length() > 0 && jobMakeData.getDistrict() > 0 && jobMakeData.getDistrict() != jobMakeData.getCity()) {
                cityLocalName = cityLocalName + jobMakeData.getDistrictName() + "-";
                if (jobMakeData.getDistrict() > 0) {
                    selectedCityId = jobMakeData.getDistrict();
                }
            }
            if (jobMakeData.getAreaName() != null && jobMakeData.getAreaName().length() > 0 && jobMakeData.getArea() > 0 && jobMakeData.getArea() != jobMakeData.getCity()) {
                cityLocalName = cityLocalName + jobMakeData.getAreaName();
                if (jobMakeData.getArea() > 0) {
                    selectedAreaId = jobMakeData.getArea();
                }
            } else if (cityLocalName.length() > 0) {
                cityLocalName = cityLocalName.substring(0, cityLocalName.length() - 1);
            }
            if (cityLocalName != null && cityText != null) {
                cityText.setText(cityLocalName);
            }
            if (salaryText != null) {
                if (jobMakeData.getSalaryName() != null) {
                    salaryText.setText(jobMakeData.getSalaryName());
                } else {
                    salaryText.setText(getResources().getString(R.string.filter_unlimited));
                }
            }
            // Joins the non-empty welfare names with "/" and drops the last slash. For example,
            // names X and Y give "X/Y"; an empty or missing list shows the unlimited text.
            String welfareName = "";
            List<String> welfares = jobMakeData.getWelfareNames();
            if (welfares != null && welfares.size() > 0) {
                for (int i = 0; i < welfares.size(); ++i) {
                    String tmp = welfares.get(i);
                    if (tmp != null && tmp.length() > 0) {
                        welfareName += tmp + "/";
                    }
                }
            }
            welfareName = welfareName.length() > 0 ? welfareName.substring(0, welfareName.length() - 1) : getResources().getString(R.string.filter_unlimited);
            if (welfareText != null) {
                welfareText.setText(welfareName);
            }
        }
    }

    @Override
    public void reloadData() {
        if (handler != null) {
            handler.sendEmptyMessage(REFRESH_MESSAGE);
        }
    }

    /**
     * Fills the four pickers and preselects the edited entry's values, or falls back to defaults
     * when there is no entry. It also sets selectedAreaId, selectedJobId, selectedSubJobId and
     * selectedSalaryId, and creates welfareIds, which the onClick and submitEdit paths then read.
     */
    private void initSelections() {
        boolean flag = false;
        JobMakeData jobMakeData = JobWantedDataManager.getInstance(this.activity).getJobMakeDataEdit();
        if (cityMenu != null) {
            // A stored area of 0 is replaced by selectedCityId, so the city menu highlights the
            // district, or the city itself. For example, city 5, district 7 and area 0 give
            // selectedAreaId 7.
            if (jobMakeData != null && selectedCityId > 0) {
                selectedAreaId = jobMakeData.getArea();
                if (selectedAreaId == 0) {
                    selectedAreaId = selectedCityId;
                }
                cityMenu.showCityMenuWithSelection(PositionLeftMenuListView.MenuType.DEFAULT2, jobMakeData.getCityName(), jobMakeData.getCity(), jobMakeData.getDistrict(), selectedAreaId);
                flag = true;
            }
            // When there is no edit entry, or no positive city id, the menu opens on the default
            // city with no second-level choice.
            if (!flag) {
                cityMenu.showCityMenu(PositionLeftMenuListView.MenuType.DEFAULT2, cityName, cityId, 0, -1);
            }
        }
        if (jobMenu != null) {
            if (jobMakeData != null) {
                selectedJobId = jobMakeData.getCategory2();
                selectedSubJobId = jobMakeData.getCategory3();
                // category2 is treated as the first-level position id and category3 as the
                // second-level one. These match the info/title pair that JobItemListener stores.
                jobMenu.showPositionMenu(PositionLeftMenuListView.MenuType.DEFAULT1, jobMakeData.getCategory2(), jobMakeData.getCategory3());
            } else {
                jobMenu.showPositionMenu(PositionLeftMenuListView.MenuType.DEFAULT1, 0, -1);
            }
        }
        if (salaryView != null) {
            // A salary of 0 or less keeps selectedSalaryId at -1, and that value is still passed
            // to the salary view.
            if (jobMakeData != null && jobMakeData.getSalary() > 0) {
                selectedSalaryId = jobMakeData.getSalary();
            }
            salaryView.loadAndSelectById(selectedSalaryId);
        }
        if (welfareView != null) {
            // Starts as a new set on every refresh, so choices made before a refresh are lost. A
            // new entry gets an empty set, while an edited entry with no welfare gets only the -1
            // marker.
            welfareIds = new HashSet<>();
            if (jobMakeData != null) {
                if (jobMakeData.getWelfares() != null && jobMakeData.getWelfares().size() >= 1) {
                    for(int i = 0; i < jobMakeData.getWelfares().size(); ++i) {
                        welfareIds.add(jobMakeData.getWelfares().get(i));
                    }
                } else {
                    welfareIds.add(-1);
                }
            }
            welfareView.loadWelfareFromIds(welfareIds);
        }
    }
    @Override
    public void onShow() {
    }

    @Override
    public void onHide() {
    }

    @Override
    public boolean onBackPressed() {
        boolean ret = true;
        if (cityMenu != null && cityMenu.getVisibility() == View.VISIBLE) {
            cityMenu.hideMenu(true);
        } else if (jobMenu != null && jobMenu.getVisibility() == View.VISIBLE) {
            jobMenu.hideMenu(true);
        } else if (salaryView != null && salaryView.getVisibility() == View.VISIBLE) {
            salaryView.hide(true);
        } else if (welfareView != null && welfareView.getVisibility() == View.VISIBLE) {
            welfareView.hide(true);
        } else {
            ret = false;
            JobWantedDataManager.getInstance(this.activity).setJobMakeDataEdit(null);
        }
        return ret;
    }

    @Override
    public void onLowMemoryLevel(int level) {
    }
    @Override
    public void clearHandler() {
        BackEvent();
        hideKeyboard();
        super.clearHandler();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_id_job_make_edit_view_job: {
                if (jobMenu != null) {
                    // A job picker with no prior choice opens at its first item; otherwise it
                    // reopens at the stored pair of ids. The city case below follows the same
                    // rule.
                    if (selectedJobId == -1) {
                        jobMenu.selectIndex(0, -1);
                    } else {
                        jobMenu.selectByNumbers(selectedJobId, selectedSubJobId);
                    }
                    jobMenu.showMenu(true);
                }
                break;
            }
            case R.id.rl_id_job_make_edit_view_city: {
                if (cityMenu != null) {
                    if (selectedCityId == -1) {
                        cityMenu.selectIndex(0, -1);
                    } else {
                        cityMenu.selectByNumbers(selectedCityId, selectedAreaId);
                    }
                    cityMenu.showMenu(true);
                }
                break;
            }
            case R.id.rl_id_job_make_edit_view_salary: {
                if (salaryView != null) {
                    salaryView.setCurItemFromId(selectedSalaryId);
                    salaryView.show(true);
                }
                break;
            }
            case R.id.rl_id_job_make_edit_view_welfare: {
                if (welfareView != null) {
                    // Reloads the picker from welfareIds, so choices that were changed but not
                    // confirmed are discarded when the picker reopens.
                    welfareView.loadWelfareFromIds(welfareIds);
                    welfareView.show(true);
                }
                break;
            }
            case R.id.btn_id_job_make_edit_view_ok: {
                submitEdit();
                break;
            }
            case R.id.titlebar_left_btn: {
                navigator.goBack();
                break;
            }
        }
    }
    @Override
    public void BackEvent() {
        dismissWaitingDialog();
        JobWantedRequestManager.getInstance(this.activity).cancelRequestByTag(REQUEST_TAG);
    }

    private void dismissWaitingDialog() {
        if (waitingDialog != null) {
            waitingDialog.dismiss();
        }
    }

    /**
     * Checks the four row texts in order (job, city, salary, welfare). The first empty row gets a
     * prompt toast and its picker is opened. When all four have text, it sends the save request
     * and shows the waiting dialog, or shows a network error toast if the request manager refuses
     * the request.
     */
    private void submitEdit() {
        if (jobText != null && (jobText.getText().length() >= 1)) {
            if (cityText != null && (cityText.getText().length() >= 1)) {
                if (salaryText != null && (salaryText.getText().length() >= 1)) {
                    if (welfareText != null && (welfareText.getText().length() >= 1)) {
                        SendDataSaveJobMake sendData = new SendDataSaveJobMake();
                        sendData.setUser(AccountManager.getUserId());
                        // Use the most specific chosen location, falling back to the current city
                        sendData.setArea((selectedCityId == selectedAreaId) && selectedCityId > 0 ? selectedCityId
                                : ((selectedCityId != selectedAreaId) && (selectedCityId > 0) && (selectedAreaId <= 0)) ? selectedCityId
                                : ((selectedCityId != selectedAreaId) && (selectedAreaId > 0)) ? selectedAreaId : cityId);
                        // The value sent is always selectedSubJobId: when the two ids are equal,
                        // both branches give the same number. For example, job 3 and sub-job 9
                        // give 9.
                        sendData.setCategory(selectedJobId == selectedSubJobId ? selectedJobId
                                : selectedSubJobId);
                        if (selectedSalaryId > 0) {
                            sendData.setSalary(selectedSalaryId);
                        }
                        if (welfareIds != null && welfareIds.size() > 0) {
                            List<Integer> welfares = new ArrayList<>();
                            for(int welfareIt : welfareIds) {
                                if (welfareIt > 0) {
                                    welfares.add(welfareIt);
                                }
                            }
                            if (welfares.size() > 0) {
                               sendData.setWelfares(welfares);
                            }
                        }
                        if (subscribeId > 0) {
                            sendData.setSubscribe(subscribeId);
                        }
                        // A true return means the request was queued. The reply then comes back
                        // through FragmentHandler, which closes the dialog.
                        if (JobWantedRequestManager.getInstance(this.activity).requestSaveJobMake(sendData, REQUEST_TAG)) {
                            if (waitingDialog != null) {
                                waitingDialog.show();
                            }
                        } else {
                            Toast.makeText(this.activity, getResources().getString(R.string.network_error_string), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(this.activity, "请选择福利", Toast.LENGTH_SHORT).show();
                        if (welfareView != null) {
                            welfareView.show(true);
                        }
                    }
                } else {
                    Toast.makeText(this.activity, "请选择薪资", Toast.LENGTH_SHORT).show();
                    if (salaryView != null) {
                        salaryView.show(true);
                    }
                }
            } else {
                Toast.makeText(this.activity, "请选择地区", Toast.LENGTH_SHORT).show();
                if (cityMenu != null) {
                    cityMenu.showMenu(true);
                }
            }
        } else {
            Toast.makeText(this.activity, "请选择职位", Toast.LENGTH_SHORT).show();
            if (jobMenu != null) {
                jobMenu.showMenu(true);
            }
        }
    }

    class WelfareListener implements WelfareChoiceView.ChoiceListener {
        @Override
        public void onHidden() {
        }

        @Override
        public void onBackgroundClick() {
            if (welfareView != null) {
                welfareView.hide(true);
            }
        }

        @Override
        public void onCancel() {
            if (welfareView != null) {
                welfareView.hide(true);
            }
        }

        @Override
        public void onConfirm(Set<Integer> selectedIds, List<BaseData> selectedItems) {
            if (welfareView != null) {
                welfareView.hide(true);
            }
            if (selectedItems == null) {
                return;
            }
            welfareIds.clear();
            String welfareName = "";
            for (int i = 0; i < selectedItems.size(); ++i) {
                BaseData baseData = selectedItems.get(i);
                if (baseData != null) {
                    // The ids stored here come from the confirmed items, not from the selectedIds
                    // argument. Null items are skipped, and an item with no name still adds its
                    // id.
                    welfareIds.add(baseData.getNumber());
                    if (baseData.getName() != null) {
                        welfareName += baseData.getName() + "/";
                    }
                }
            }
            welfareName = welfareName.length() > 0 ? welfareName.substring(0, welfareName.length() - 1) : getResources().getString(R.string.filter_unlimited);
            if (welfareText != null) {
                welfareText.setText(welfareName);
            }
        }
    }

    class SalaryListener implements SalaryChoiceView.OnSalaryChoiceListener {
        @Override
        public void onLayoutChanged() {
        }

        @Override
        public void onBackgroundClick() {
            if (salaryView != null) {
                salaryView.hide(true);
            }
        }

        @Override
        public void onCancel() {
            if (salaryView != null) {
                salaryView.hide(true);
            }
        }

        @Override
        public void onItemSelected(int index, BaseData item) {
            if (salaryView != null) {
                salaryView.hide(true);
            }
            selectedSalaryId = -1;
            if (item != null) {
                selectedSalaryId = item.getNumber();
                if (item.getName() != null && salaryText != null) {
                    salaryText.setText(item.getName());
                }
            }
        }
    }

    class JobMenuListener implements PositionLeftMenuListView.MenuListener {
        @Override
        public void onMenuHidden() {
        }

        @Override
        public void onBackgroundClick() {
            if (jobMenu != null) {
                jobMenu.hideMenu(true);
            }
        }

        @Override
        public void onCancelClick() {
            if (jobMenu != null) {
                jobMenu.hideMenu(true);
            }
        }
    }

    class JobItemListener implements LeftMenuListView.OnSelectionListener {
        @Override
        public void onSelected(int which, int index, BaseData info, BaseData title) {
            if (jobMenu != null) {
                jobMenu.hideMenu(true);
            }
            selectedJobId = -1;
            selectedSubJobId = -1;
            if (info != null && title != null) {
                selectedJobId = info.getNumber();
                selectedSubJobId = title.getNumber();
                if (title.getName() != null && jobText != null) {
                    jobText.setText(title.getName());
                }
            }
        }
    }

    class CityMenuListener implements PositionLeftMenuListView.MenuListener {
        @Override
        public void onMenuHidden() {
        }

        @Override
        public void onBackgroundClick() {
            if (cityMenu != null) {
                cityMenu.hideMenu(true);
            }
        }

        @Override
        public void onCancelClick() {
            if (cityMenu != null) {
                cityMenu.hideMenu(true);
            }
        }
    }

    class CityItemListener implements LeftMenuListView.OnSelectionListener {
        @Override
        public void onSelected(int which, int index, BaseData info, BaseData title) {
            if (cityMenu != null) {
                cityMenu.hideMenu(true);
            }
            selectedCityId = -1;
            selectedAreaId = -1;
            if (which == 0) {
                if (cityText != null) {
                    cityText.setText(cityName);
                }
            } else {
                // Builds "city-info-title" text. For example, city A, district 7 "B" and area 12
                // "C" give "A-B-C" with ids 7 and 12. An index of 0 in the second list keeps the
                // title's id as the area but shows only "A-B".
                String selectedName = JobMakeEditFragment.this.cityName;
                if (info != null && info.getName() != null) {
                    selectedCityId = info.getNumber();
                    selectedName += "-" + info.getName();
                }
                if (title != null && title.getName() != null) {
                    selectedAreaId = title.getNumber();
                    if (index == 0) {
                        if (cityText != null) {
                            cityText.setText(selectedName);
                        }
                        return;
                    } else {
                        selectedName += "-" + title.getName();
                    }
                }
                if (cityText != null) {
                    cityText.setText(selectedName);
                }
            }
        }
    }

    /**
     * Static and holding only a weak reference, so queued messages do not keep a closed fragment
     * alive. Messages that arrive after the fragment is collected are ignored.
     */
    public static class FragmentHandler extends Handler {
        private WeakReference<JobMakeEditFragment> fragmentRef;

        public FragmentHandler(JobMakeEditFragment fragment) {
            this.fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            JobMakeEditFragment fragment = this.fragmentRef.get();
            if (fragment != null) {
                // The dialog is closed for every message, including REFRESH_MESSAGE. A nonzero
                // arg2 takes an error path that toasts the String payload, or null when the
                // payload is not a String.
                fragment.dismissWaitingDialog();
                if (msg.arg2 != 0) {
                    String result = msg.obj instanceof String ? (String) msg.obj : null;
                    Toast.makeText(fragment.activity, result, Toast.LENGTH_SHORT).show();
                } else {
                    switch (msg.what) {
                        // Code 40501 shows a fixed toast and leaves the form; code 40502 only
                        // toasts a String payload and keeps the form open so the user can retry.
                        case 40501:
                            Toast.makeText(fragment.activity, "保存成功", Toast.LENGTH_SHORT).show();
                            fragment.navigator.goBack();
                            break;
                        case 40502:
                            if (msg.obj instanceof String) {
                                String result = (String) msg.obj;
                                Toast.makeText(fragment.activity, result, Toast.LENGTH_SHORT).show();
                            }
                            break;
                        case REFRESH_MESSAGE:
                            fragment.initSelections();
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }
}
