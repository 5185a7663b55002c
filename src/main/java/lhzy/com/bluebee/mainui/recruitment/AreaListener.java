/*
 * Fills the work area field from the two-level area menu. The visible text joins the town and area
 * names, while the company info keeps the group and child numbers and names separately; the
 * keyboard is then hidden.
 */
package lhzy.com.bluebee.mainui.recruitment;

import lhzy.com.bluebee.widget.DialogMenu.DialogPoPMenu;

/**
 * 工作区域菜单（左镇、右区域）的选中回调：第 6 项显示两者名称相连，编号和名称记入公司资料。
 */
class AreaListener implements DialogPoPMenu.OnMenuItemSelectedListener {
    private final RecruitmentCompanyInfoFragment fragment;

    AreaListener(RecruitmentCompanyInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(int groupIndex, String groupName, int groupNumber, int childIndex, String childName, int childNumber, int[] multiNumbers, String[] multiNames) {
        // The names are joined with no separator: group A and child B show as AB.
        fragment.editTexts[6].setText(groupName + childName);
        fragment.recruitmentManager.mCompanyInfo.setJobDistrict(groupNumber);
        fragment.recruitmentManager.mCompanyInfo.setJobDistrictName(groupName);
        fragment.recruitmentManager.mCompanyInfo.setJobArea(childNumber);
        fragment.recruitmentManager.mCompanyInfo.setJobAreaName(childName);
        fragment.hideKeyboard();
    }
}
