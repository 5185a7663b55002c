/*
 * Looks up one of the DialogPoPMenu fields held by RecruitmentManager by tag, attaches the
 * caller's listener and shows it. When the menu is missing or a reload is asked for, all menus are
 * first rebuilt with createDialogView. The menus and their selection state live in
 * RecruitmentManager; this class holds no menu of its own.
 */
package lhzy.com.bluebee.m.recruitment;

import android.content.Context;

import app.ui.ChoiceDialog;
import lhzy.com.bluebee.widget.DialogMenu.DialogPoPMenu;

/**
 * 招聘、分享职位各界面共用的弹出菜单。菜单由 RecruitmentManager.createDialogView 建立，这里按标签
 * 取出，换上调用方的监听后显示。
 */
public class RecruDlgPopMenuMgr {

    public enum Enum_Dlgpopmenu_Tags {
        Dlgpopmenu_tag_JobDes,          //职位类别
        Dlgpopmenu_tag_Salary,          //薪水
        Dlgpopmenu_tag_WorkAge,         //工作年限
        Dlgpopmenu_tag_Qualification,   //学历
        Dlgpopmenu_tag_Welfare,         //福利
        Dlgpopmenu_tag_Area,            //区域
        Dlgpopmenu_tag_Recruing,        //招聘中的职位菜单
        Dlgpopmenu_tag_Shareing,        //分享中的职位菜单
        Dlgpopmenu_tag_Checking,        //审核中的职位菜单
        Dlgpopmenu_tag_NotPassed,       //未通过的职位菜单
        Dlgpopmenu_tag_OffShelfed       //已下架的职位菜单
    }

    /**
     * Guarded by the synchronized getInstance, so it need not be volatile.
     */
    private static RecruDlgPopMenuMgr mInstance;
    private RecruitmentManager mRecruitmentManager;

    private RecruDlgPopMenuMgr(Context context) {
        mRecruitmentManager = RecruitmentManager.getInstance(context);
    }

    /**
     * Only the first caller's context is used, to fetch RecruitmentManager once.
     */
    public static synchronized RecruDlgPopMenuMgr getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new RecruDlgPopMenuMgr(context);
        }
        return mInstance;
    }

    /**
     * @param reload true 时先按当前数据重建全部菜单（如换城市后的区域列表），各菜单的选中状态随之清除
     */
    public void showDlgPopMenu(Enum_Dlgpopmenu_Tags tag, boolean reload, ChoiceDialog.ChoiceDialogListener listener) {
        // With reload false, the existing menu is reused and keeps its last selection. A null
        // result means no menus have been built yet.
        DialogPoPMenu menu = reload ? null : getMenu(tag);
        if (menu == null) {
            // Rebuilds every menu, not only the one asked for.
            mRecruitmentManager.createDialogView();
            menu = getMenu(tag);
        }
        // Set on every show, because one menu object serves several screens and the listener of
        // the latest caller is the one attached.
        menu.setCallback(listener);
        menu.show();
    }

    /**
     * 各菜单恢复为未选中
     */
    public void clearCache() {
        // Only selection state changes; the menu objects stay, so the next show reuses them.
        mRecruitmentManager.allDialogReSet();
    }

    private DialogPoPMenu getMenu(Enum_Dlgpopmenu_Tags tag) {
        switch (tag) {
            case Dlgpopmenu_tag_JobDes:
                return mRecruitmentManager.mDpJobDes;
            case Dlgpopmenu_tag_Salary:
                return mRecruitmentManager.mDpSalary;
            case Dlgpopmenu_tag_WorkAge:
                return mRecruitmentManager.mDpWorkAge;
            case Dlgpopmenu_tag_Qualification:
                return mRecruitmentManager.mDpQualification;
            case Dlgpopmenu_tag_Welfare:
                return mRecruitmentManager.mDpWelfare;
            case Dlgpopmenu_tag_Area:
                return mRecruitmentManager.mDpArea;
            case Dlgpopmenu_tag_Recruing:
                return mRecruitmentManager.mRecruing;
            case Dlgpopmenu_tag_Shareing:
                return mRecruitmentManager.mShareing;
            case Dlgpopmenu_tag_Checking:
                return mRecruitmentManager.mRecruChecking;
            case Dlgpopmenu_tag_NotPassed:
                return mRecruitmentManager.mRecruNotPassed;
            // default covers Dlgpopmenu_tag_OffShelfed, so any tag added to the enum without its
            // own case also opens mRecruRemove.
            default:
                return mRecruitmentManager.mRecruRemove;
        }
    }
}
