/*
 * Menu callback for the company type field. Only the group level is used: its name shows in
 * editTexts[1], and its number and name are stored as cotype. Child and multi-select arguments are
 * ignored, and the keyboard is hidden afterwards.
 */
package lhzy.com.bluebee.mainui.recruitment;

import lhzy.com.bluebee.widget.DialogMenu.DialogPoPMenu;

/**
 * 公司性质菜单的选中回调：显示在第 1 项，编号和名称记入公司资料。
 */
class CompanyPropertyListener implements DialogPoPMenu.OnMenuItemSelectedListener {
    private final RecruitmentCompanyInfoFragment fragment;

    CompanyPropertyListener(RecruitmentCompanyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int groupIndex, String groupName, int groupNumber, int childIndex, String childName, int childNumber, int[] multiNumbers, String[] multiNames) {
        fragment.editTexts[1].setText(groupName);
        fragment.recruitmentManager.mCompanyInfo.setCotype(groupNumber);
        fragment.recruitmentManager.mCompanyInfo.setCotypeName(groupName);
        fragment.hideKeyboard();
    }
}
