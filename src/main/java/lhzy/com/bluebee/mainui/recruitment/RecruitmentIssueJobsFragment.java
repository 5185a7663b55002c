/*
 * Provides the form for publishing a recruitment job with 13 input rows, built from numbered
 * layout and string resources and configured by row index. Some rows take typed text. Others are
 * not focusable and, when touched, open choice dialogs held by the shared RecruitmentManager or
 * move to the city-list or map-address screens. Before leaving for those screens, typed text is
 * saved into the manager's mJobDeatilUiText, and createView restores it along with the city and
 * map results left by those screens. Submitting validates rows in order, copies values into
 * mJobDeatils and sends an add request. A nonzero type argument makes loadData request an existing
 * job's details by id.
 */
package lhzy.com.bluebee.mainui.recruitment;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import lhzy.com.bluebee.R;
import lhzy.com.bluebee.m.DataCompnent.DataCompnentManager;
import lhzy.com.bluebee.m.account.CitySortManager;
import lhzy.com.bluebee.m.map.MapDataManager;
import lhzy.com.bluebee.m.recruitment.RecruitmentManager;
import lhzy.com.bluebee.mainui.BaseFragment;
import lhzy.com.bluebee.mainui.FragmentNavigator.FragmentType;
import lhzy.com.bluebee.utils.LogUtil;
import lhzy.com.bluebee.utils.ResourceUtils;
import lhzy.com.bluebee.utils.ShakeEffecthelper;
import lhzy.com.bluebee.utils.StringUtils;
import lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog;
import lhzy.com.bluebee.widget.WaitingDialog.LoadingDialog.DialogStyle;

public class RecruitmentIssueJobsFragment extends BaseFragment {

    /**
     * Argument keys read at the end of createView; loadData then uses the values.
     */
    public static final String KEY_JOB_ID = "JobID";
    public static final String KEY_TYPE = "Type";


    public static final int MSG_BASE = 1000;

	public static final int MSG_CODE_2001 = 2001;
	public static final int MSG_CODE_2002 = 2002;
	
	public static final int MSG_CODE_2003 = 2003;
	public static final int MSG_CODE_2004 = 2004;
	
	/**
	 * Singleton shared with the choice dialogs and other screens; it holds the cached row texts,
	 * the job details being built and the dialogs themselves.
	 */
	RecruitmentManager recruitmentManager;

    /**
     * Row count must match the layout ids recr_issue_item_1 to recr_issue_item_13 and the matching
     * name and hint strings. mJobDeatilUiText is indexed up to 12 alongside these rows.
     */
    private final int itemCount = 13;
    private RelativeLayout[] itemLayouts;
    EditText[] editTexts;

    /**
     * Each row's EditText gets id editIdBase + row, so the touch listener recovers the row by
     * subtraction. For example, the description row 12 gets id 4012.
     */
    final private int editIdBase = 4000;
    private Button submitButton;

    private ScrollView scrollView;

	private Toast toast;

    /**
     * Both stay 0 unless arguments supply them; type 0 makes loadData skip the detail request.
     */
    private long jobId = 0;
    private int type = 0;

    public RecruitmentIssueJobsFragment() {
        // The handler exists from construction so createView can hand it to the manager.
        handler = new IssueJobsHandler(this);
    }

    /**
     * Blanks every cached row text, resets all dialog selections, clears the job details and the
     * map cache, so the next visit starts with an empty form.
     */
    final void clearCachedInput()
    {
    	for (int i = 0; i < recruitmentManager.mJobDeatilUiText.length; i++) {
			recruitmentManager.mJobDeatilUiText[i] = "";
		}
		recruitmentManager.allDialogReSet();
		recruitmentManager.mJobDeatils.cleanData();
		MapDataManager.getInstance(activity).cleanCache();
    }

    /**
     * Only non-empty cached strings overwrite a field, so rows without cached text keep their
     * current contents.
     */
    final void restoreInputTexts()
    {
  	   for (int i = 0; i < itemCount; i++) {
			if (recruitmentManager.mJobDeatilUiText != null && recruitmentManager.mJobDeatilUiText[i] != null && !recruitmentManager.mJobDeatilUiText[i].isEmpty())
			{
				editTexts[i].setText(recruitmentManager.mJobDeatilUiText[i]);
			}
		}
    }

	@Override
	public void createView(ViewGroup viewgroup) {
		pageName = "RecruitmentIssueJobsFragment";
		LogUtil.tag = pageName;

		recruitmentManager = RecruitmentManager.getInstance(activity);
		// Registers this fragment's handler with the singleton manager so its responses reach this
		// screen.
		recruitmentManager.setHandler(handler);
		handlerHolder = recruitmentManager;

        itemLayouts = new RelativeLayout[itemCount];

		rootView = layoutInflater.inflate(R.layout.recruitment_jobs_mgr_issue_jobs, viewgroup, false);

        editTexts = new EditText[itemCount];

		scrollView = (ScrollView) rootView.findViewById(R.id.recr_issue_scrollview);

        submitButton = (Button) rootView.findViewById(R.id.recruitment_company_info_bumit);
		
        submitButton.setOnClickListener(new SubmitClickListener());

		TextView title = (TextView) rootView.findViewById(R.id.titlebar_title);
		if (title != null) {
			title.setText(activity.getResources().getString(
					R.string.recruitment_jobs_issue_title_txt));
		}

		LinearLayout ly = (LinearLayout) rootView.findViewById(R.id.titlebar_left_btn);
		// The back button reuses the submit listener class, which dispatches on the clicked view's
		// id.
		ly.setOnClickListener(new SubmitClickListener());


		
        for (int i = 0; i < itemCount; i++) {
        	// Resource ids are looked up by name. For example, row 0 uses "recr_issue_item_1", and
        	// its label and hint come from "recruitment_issue_item_1" and
        	// "recruitment_issue_hint_1".
        	itemLayouts[i] = (RelativeLayout) rootView.findViewById(ResourceUtils.getId(activity, "recr_issue_item_"+(i+1)));
			if (itemLayouts[i] != null) {
				TextView name = (TextView) itemLayouts[i].findViewById(R.id.recruitment_info_name);
				if (name != null) {
					String str_name = activity.getResources().getString(ResourceUtils.getStringId(activity, "recruitment_issue_item_"+(i+1)));
					if (str_name != null) {
						name.setText(str_name);
					}
					else {
						LogUtil.log("Item name text is null....");
					}
				}
				
				String str_hint = activity.getResources().getString(ResourceUtils.getStringId(activity, "recruitment_issue_hint_"+(i+1)));
				
				editTexts[i] = (EditText) itemLayouts[i].findViewById(R.id.recruitment_info_edit);
				if (editTexts[i] != null) {
					editTexts[i].setId(editIdBase + i);
					editTexts[i].setOnTouchListener(new InputTouchListener());

					if (str_hint != null) {
						editTexts[i].setHint(str_hint);
					}
					// Rows 1, 2, 3, 4, 6, 9, 10 and 11 are pickers, made non-focusable so a touch
					// opens a chooser instead of the keyboard. Text rows hide the right arrow and
					// cap length: title 20, head count 4 digits, contact 6, phone 12 digits,
					// description 500 on multiple lines.
					switch (i) {
					case 0:
					{
						((ImageView) itemLayouts[i].findViewById(R.id.recruitment_info_company_right_flag)).setVisibility(View.INVISIBLE);
						editTexts[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
					}
						break;
					case 1:
					case 2:
					case 3:
					case 4:
					case 6:
					case 9:
					case 10:
					case 11:
					{
					    editTexts[i].setFocusable(false);
					    editTexts[i].setFocusableInTouchMode(false);
					}
						break;
					case 5:
					{
						 ((ImageView) itemLayouts[i].findViewById(R.id.recruitment_info_company_right_flag)).setVisibility(View.INVISIBLE);
						 editTexts[i].setInputType(InputType.TYPE_CLASS_NUMBER);
						 editTexts[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
					}
						break;
					case 7:
					{
						 ((ImageView) itemLayouts[i].findViewById(R.id.recruitment_info_company_right_flag)).setVisibility(View.INVISIBLE);
	                     editTexts[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
					}
						break;
					case 8:
					{
						((ImageView) itemLayouts[i].findViewById(R.id.recruitment_info_company_right_flag)).setVisibility(View.INVISIBLE);
						editTexts[i].setInputType(InputType.TYPE_CLASS_NUMBER);
	                    editTexts[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(12)});
					}
						break;
					case 12:
					{
					     ((ImageView) itemLayouts[i].findViewById(R.id.recruitment_info_company_right_flag)).setVisibility(View.INVISIBLE);
	                     editTexts[i].setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
	                     editTexts[i].setSingleLine(false);
					}
						break;
					default:
						break;
					}
					
					// Cached text is applied after configuration, so restored values still go
					// through the row's filters.
					if (recruitmentManager.mJobDeatilUiText != null && recruitmentManager.mJobDeatilUiText[i] != null && !recruitmentManager.mJobDeatilUiText[i].isEmpty())
					{
						editTexts[i].setText(recruitmentManager.mJobDeatilUiText[i]);
					}
				}
			}
		}

        // An address picked on the map screen fills the address row and the job details.
        if (MapDataManager.getInstance(activity).getMapAddressDataAddress() != null) {
            recruitmentManager.mJobDeatils.setAddress(MapDataManager.getInstance(activity).getMapAddressDataAddress());
            editTexts[11].setText(MapDataManager.getInstance(activity).getMapAddressDataAddress());
        }

        // Coordinates are copied only when both latitude and longitude are nonzero.
        if (MapDataManager.getInstance(activity).getMapAddressDataLat() != 0
                && MapDataManager.getInstance(activity).getMapAddressDataLng() != 0) {
            recruitmentManager.mJobDeatils.setLat(MapDataManager.getInstance(activity).getMapAddressDataLat());
            recruitmentManager.mJobDeatils.setLng(MapDataManager.getInstance(activity).getMapAddressDataLng());
        }
        
        // A city picked on the city-list screen fills row 9, the cache and the job details. It
        // also reloads district and area lists for that city id into the area dialog. cleanData
        // then clears the stored city, so it takes effect only once.
        if (CitySortManager.getTempCityName() != null)
        {
            editTexts[9].setText(CitySortManager.getTempCityName());
            recruitmentManager.mJobDeatilUiText[9] = CitySortManager.getTempCityName();
            recruitmentManager.mJobDeatils.setCityName(CitySortManager.getTempCityName());

            DataCompnentManager.getInstance(activity).getRegionSetting().reSetCityData(CitySortManager.getTempCityId());
            recruitmentManager.mDpArea.setDistrictData(DataCompnentManager.getInstance(activity).getRegionSetting().getDistrictList());
            recruitmentManager.mDpArea.setAreaData(DataCompnentManager.getInstance(activity).getRegionSetting().getAreaList());
            CitySortManager.cleanData();
        }
        
        // Runs after the area dialog receives the new city's data.
        registerDpListeners();
        
        loadingDialog = new LoadingDialog(activity, DialogStyle.Dialog_OnlyWaiting,
        		null, null, 0, null, null, null);
        
        Bundle bundle = getArguments();
        if (bundle != null) {
        	type = bundle.getInt(KEY_TYPE);
        	jobId = bundle.getLong(KEY_JOB_ID);
		}
	}

	@Override
	public void loadData() {
        // Nonzero type means an existing job; the waiting dialog stays up until dismissLoading is
        // called.
        if (type != 0) {           
            if (loadingDialog != null) {
                loadingDialog.show();
            }
            recruitmentManager.sendRequestForRecruJobDeatils(jobId);
        }
	}

	@Override
	public void onShow() {
		// have nothing to do
	}

	@Override
	public void onHide() {
		// have nothing to do
	}

	@Override
	public void clearHandler() {
        // Hides the keyboard before the base class clears the handler.
        hideKeyboard();
		super.clearHandler();
	}

	@Override
	public boolean onBackPressed() {
		// Leaving the form discards all cached input. Returning false leaves the back event to the
		// caller.
		clearCachedInput();
		return false;
	}

	@Override
	public void onLowMemoryLevel(int level) {
		// have nothing to do
	}

    class SubmitClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.titlebar_left_btn:
				navigator.goBack();
				break;

			case R.id.recruitment_company_info_bumit:
                // Validation fills mJobDeatils, so the add request goes out only with a fully
                // checked form.
                if (validateInputs()) {
                	   recruitmentManager.sendRequestForRecruJobOperationAdd();
					   loadingDialog.show();
                }
				break;

			default:
				break;
			}
		}
    }

    class InputTouchListener implements View.OnTouchListener {
		
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // The multi-line description row (id 4012) stops the ScrollView from taking its
            // gestures, so its own text can scroll. Every other row lets the parent scroll.
            if (v.getId() == editIdBase + 12) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
            else {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            }

            // Choosers open on finger up. The method returns false either way, so the EditText
            // still handles the touch itself.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                switch (v.getId() - editIdBase) {
				// 职位类别
				case 1:
				{
					 recruitmentManager.mDpJobDes.show();
				}
					break;
				// 薪资待遇
				case 2:
				{
					 recruitmentManager.mDpSalary.show();
				}
					break;
				case 3:
				{
					 recruitmentManager.mDpWorkAge.show();
				}
					break;
				case 4:
				{
					 recruitmentManager.mDpQualification.show();
				}
					break;
                // 员工福利
				case 6:
				{
					 recruitmentManager.mDpWelfare.show();
				}
					break;
					
                // 选择工作城市
				case 9:
				{
					// A new city invalidates the chosen area, so the area row, its cached text and
					// the area value are cleared first.
					editTexts[10].setText("");
					recruitmentManager.mJobDeatils.setArea(0);
					
					recruitmentManager.mJobDeatilUiText[10] = "";
					
					// Typed rows 0, 5, 7, 8, 11 and 12 are saved to the cache because createView
					// restores them when this screen is rebuilt.
					recruitmentManager.mJobDeatilUiText[0] = editTexts[0].getText().toString();
					recruitmentManager.mJobDeatilUiText[5] = editTexts[5].getText().toString();
					
					recruitmentManager.mJobDeatilUiText[7] = editTexts[7].getText().toString();
					recruitmentManager.mJobDeatilUiText[8] = editTexts[8].getText().toString();
					
					recruitmentManager.mJobDeatilUiText[11] = editTexts[11].getText().toString();
					recruitmentManager.mJobDeatilUiText[12] = editTexts[12].getText().toString();
					
					if (recruitmentManager.mDpArea != null)
					{
						// Clears the area dialog's selection for the city about to be chosen.
						recruitmentManager.mDpArea.reset();
					}

                    Bundle bundle = new Bundle();
                    bundle.putInt("address", 2);
                    navigator.navigate(
                            FragmentType.CITYLISTFRAGMENT, false,
                            bundle, false);
				}
					break;
				// 选择区域
				case 10:
				{
					recruitmentManager.mDpArea.show();
				}
					break;
				// 选择详细地址
				case 11:
                {
					// Saves the same typed rows before moving to the map screen.
					recruitmentManager.mJobDeatilUiText[0] = editTexts[0].getText().toString();
					recruitmentManager.mJobDeatilUiText[5] = editTexts[5].getText().toString();
					
					recruitmentManager.mJobDeatilUiText[7] = editTexts[7].getText().toString();
					recruitmentManager.mJobDeatilUiText[8] = editTexts[8].getText().toString();
					
					recruitmentManager.mJobDeatilUiText[11] = editTexts[11].getText().toString();
					recruitmentManager.mJobDeatilUiText[12] = editTexts[12].getText().toString();
					
                     navigator.navigate(FragmentType.MAP_ADDRESS_FRAGMENT, false, null, true);
                 }
                 break;
					
                default:
                    break;
                }
            }
			
            return false;
        }
    }

    // 为各选择对话框注册回调
	private void registerDpListeners() {
		// Each choice dialog gets a listener bound to this fragment. This runs on every createView
		// because the dialogs outlive the view.
		recruitmentManager.mDpJobDes.setOnItemSelectedListener(new JobDesListener(this));

		recruitmentManager.mDpSalary.setOnItemSelectedListener(new SalaryListener(this));

		recruitmentManager.mDpWorkAge.setOnItemSelectedListener(new WorkAgeListener(this));

		recruitmentManager.mDpQualification.setOnItemSelectedListener(new QualificationListener(this));

		recruitmentManager.mDpWelfare.setOnItemSelectedListener(new WelfareListener(this));

		recruitmentManager.mDpCity.setOnItemSelectedListener(new CityListener(this));

		recruitmentManager.mDpArea.setOnItemSelectedListener(new AreaListener(this));
	}

    /* 验证输入信息 */
    private boolean validateInputs() {
		// Walks rows from 0 to 12 and stops at the first failure, showing an error for that row.
		// Every row must be non-empty and free of emoji. Valid rows are written into mJobDeatils
		// as the loop goes, so a later failure leaves earlier rows already stored.
		int index = 0;
		String text;

		while (index < editTexts.length) {
			text = editTexts[index].getText().toString();
			if (text.isEmpty()) {
				showInputError(index, 1);
				return false;
			}

            if (StringUtils.containsEmoji(text)) {
                showInputError(index, -1);
                return false;
            }

            switch (index) {
				case 0: { // 职位标题
					if (text.length() < 4) {
						showInputError(index, 2);
						return false;
					}
					else{
						recruitmentManager.mJobDeatils.setTitle(text);
					}
				}
				break;

                case 5: { // 招聘人数

                    // Accepted text is parsed as an int, so "0012" becomes 12. A parse failure is
                    // only printed, and the job number keeps its previous value.
                    if (text.length() > 4) {
                        showInputError(index, 2);
                        return false;
                    }
                    else {
                        try {
                            int jobNum = Integer.valueOf(text);
                            recruitmentManager.mJobDeatils.setJobNumber(jobNum);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;

				case 7: { // 联系人
					if (text.length() < 2) {
						showInputError(index, 2);
						return false;
					}
					else{
						recruitmentManager.mJobDeatils.setContactName(text);
					}
				}
				break;

                case 8: { // 联系电话
                    // Phone rules: fewer than 10 characters is rejected. At 11 characters the
                    // number must start with 1 and pass the mobile check, or start with 0. At 10
                    // or 12 characters it must start with 0. For example, "1234567890" is rejected
                    // and "0101234567" is accepted.
                    if (text.length() < 10) {
                        showInputError(index, 2);
                        return false;
                    }

                    if (text.length() == 11) {
                        if (text.substring(0, 1).compareTo("1") == 0
                                || text.substring(0, 1).compareTo("0") == 0) {// 以1开头为手机号码，须通过手机号校验
                            if (text.substring(0, 1).compareTo("1") == 0) {
                                if (!StringUtils.isMobileNumber(text)) {
                                    showInputError(index, 2);
                                    return false;
                                }
                            }
                        } else {
                            showInputError(index, 2);
                            return false;
                        }

                    } else if (text.substring(0, 1).compareTo("0") != 0) {
                        showInputError(index, 2);
                        return false;
                    }
                    recruitmentManager.mJobDeatils.setContactPhone(text);
                }
                break;


                // 职位描述
				case 12: { // 职位描述
					// Description needs at least 10 characters; the input filter caps it at 500.
					if (text.length() < 10) {
						showInputError(index, 2);
						return false;
					}
					else{
						recruitmentManager.mJobDeatils.setDescription(text);
					}
				}
				break;


				default: {
				}
				break;

			}

			index++;
		}

		return true;
	}

    /* 弹出输入错误提示 */
    private void showInputError(int index, int op) {
		// op 1 means empty, 2 means wrong format, and -1 means emoji. For rows 4, 6, 9, 10 and 11,
		// op 2 leaves msg null, so the field shakes but no toast appears.
		String msg = null;
		switch (index) {
			case 0: {
				 if (op == 1) {
					 msg = "职位标题不能为空!";
				 }
				 else{
					 msg = "职位标题为4-20个字符!";
				 }
			}
			break;

		case 1: {
			msg = "职位类别不能为空!";
		}
		break;

		case 2: {
			msg = "薪资水平不能为空!";
		}
		break;

		case 3: {
			msg = "工作年限不能为空!";
		}
		break;

		case 4: {
            if (op == 1) {
    			msg = "学历不能为空!";
            }
		}
		break;

		case 5: {
			if (op == 1) {
				msg = "招聘人数不能为空!";
			}else{
				msg = "招聘人数不能不能大于4位";
			}
		}
		break;

		case 6: {
			if (op == 1) {
				msg = "福利待遇不能为空!";
			}
		}
		break;

		case 7: {
			if (op == 1) {
				msg = "联系人不能为空!";
			}else{
				msg = "联系人为2-6个字符!";
			}
		}
		break;

		case 8: {
			if (op == 1) {
				msg = "联系电话不能为空!";
			}else{
				msg = "联系电话必须为10-11位!";
			}
		}
		break;

		case 9: {
			if (op == 1) {
				msg = "发布城市不能为空!";
			}
		}
		break;

		case 10: {
			if (op == 1) {
				msg = "发布区域不能为空!";
			}
		}
		break;

		case 11: {
			if (op == 1) {
				msg = "详细地址不能为空!";
			}
		}
		break;

		case 12: {
			if (op == 1) {
				msg = "职位描述不能为空!";
			}else{
				msg = "职位描述10-500个字符!";
			}
		}
		break;
		default: {

		}
		break;
		}
		
		// The emoji message replaces any row-specific message.
		if (op == -1) {
			msg = "不能包含表情！";
		} 

        // Rows 0 to 9 scroll the form to the top. Rows 10 to 12 keep the current scroll position.
        if (index < 10) {
            scrollView.scrollTo(0, 0);
        }

		if (index >= 0 && index < editTexts.length) {
			ShakeEffecthelper shake = new ShakeEffecthelper(activity);
			shake.shake(editTexts[index]);
		}

		// Cancels the previous toast so repeated errors replace each other instead of queueing.
		if (toast != null) {
			toast.cancel();
		}

		if (msg != null && msg.length() > 0) {
			toast = Toast.makeText(activity, msg, Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	
	 /**
	  * Closes the waiting dialog shown by loadData or submit; it does nothing before createView
	  * has created the dialog.
	  */
	 final void dismissLoading() {
		if (loadingDialog != null) {
				loadingDialog.dismiss();
		 }
	}
}
