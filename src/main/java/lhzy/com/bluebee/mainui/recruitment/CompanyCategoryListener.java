/*
 * Menu callback for the industry field. Only the group level is used: its name shows in
 * editTexts[3], and its number and name are stored as the industry. Child and multi-select
 * arguments are ignored, and the keyboard is hidden afterwards.
 */
package lhzy.com.bluebee.mainui.recruitment;

import lhzy.com.bluebee.widget.DialogMenu.DialogPoPMenu;

/**
 * 所属行业菜单的选中回调：显示在第 3 项，编号和名称记入公司资料。
 */
class CompanyCategoryListener implements DialogPoPMenu.OnMenuItemSelectedListener {
    private final RecruitmentCompanyInfoFragment fragment;

    CompanyCategoryListener(RecruitmentCompanyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int groupIndex, String groupName, int groupNumber, int childIndex, String childName, int childNumber, int[] multiNumbers, String[] multiNames) {
        fragment.editTexts[3].setText(groupName);
        fragment.recruitmentManager.mCompanyInfo.setIndustry(groupNumber);
        fragment.recruitmentManager.mCompanyInfo.setIndustryName(groupName);
        fragment.hideKeyboard();
    }
}
