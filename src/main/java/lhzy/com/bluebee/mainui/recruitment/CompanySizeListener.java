/*
 * Menu callback for the company size field. Only the group level is used: its name shows in
 * editTexts[2], and its number and name are stored as the size. Child and multi-select arguments
 * are ignored, and the keyboard is hidden afterwards.
 */
package lhzy.com.bluebee.mainui.recruitment;

import lhzy.com.bluebee.widget.DialogMenu.DialogPoPMenu;

/**
 * 公司规模菜单的选中回调：显示在第 2 项，编号和名称记入公司资料。
 */
class CompanySizeListener implements DialogPoPMenu.OnMenuItemSelectedListener {
    private final RecruitmentCompanyInfoFragment fragment;

    CompanySizeListener(RecruitmentCompanyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int groupIndex, String groupName, int groupNumber, int childIndex, String childName, int childNumber, int[] multiNumbers, String[] multiNames) {
        fragment.editTexts[2].setText(groupName);
        fragment.recruitmentManager.mCompanyInfo.setCompanySize(groupNumber);
        fragment.recruitmentManager.mCompanyInfo.setCompanySizeName(groupName);
        fragment.hideKeyboard();
    }
}
