/*
 * Wraps DialogPoPMenu so callers use ChoiceDialogType and ChoiceDialogListener instead of the
 * menu's own types. The type is mapped to DialogPoPMenu.DialogType by constant name. The
 * listener's default onItemSelected forwards each selection unchanged to onChoiceSelected, so
 * implementers write only that one method.
 */
package app.ui;

import android.content.Context;

import java.util.List;

import lhzy.com.bluebee.m.DataCompnent.BaseData;
import lhzy.com.bluebee.widget.DialogMenu.DialogPoPMenu;

/**
 * 弹出选择菜单，即 DialogPoPMenu：类型与参数一一对应，选中结果经 ChoiceDialogListener 回调
 */
public class ChoiceDialog extends DialogPoPMenu {

    /**
     * Each constant name must match a DialogPoPMenu.DialogType name exactly. valueOf in the
     * constructor throws IllegalArgumentException for a name it lacks.
     */
    public enum ChoiceDialogType {
        Type_Null,
        Type_Top_And_Bottom_NoTitle_String_Menu,
        Type_Top_Title_Single_List,
        Type_Top_Title_Multiple_List,
        Type_Top_Title_Double_List
    }

    /**
     * 参数与 DialogPoPMenu.OnMenuItemSelectedListener.onItemSelected 相同
     */
    public interface ChoiceDialogListener extends DialogPoPMenu.OnMenuItemSelectedListener {
        void onChoiceSelected(int groupIndex, String groupName, int groupNumber, int childIndex, String childName, int childNumber, int[] multiNumbers, String[] multiNames);

        @Override
        default void onItemSelected(int groupIndex, String groupName, int groupNumber, int childIndex, String childName, int childNumber, int[] multiNumbers, String[] multiNames) {
            onChoiceSelected(groupIndex, groupName, groupNumber, childIndex, childName, childNumber, multiNumbers, multiNames);
        }
    }

    public ChoiceDialog(Context context, ChoiceDialogType type, List<BaseData> items, List<List<BaseData>> groupItems, String bottomInfo, String titleLeftInfo, String midInfo, String titleRightInfo, ChoiceDialogListener listener) {
        super(context, DialogPoPMenu.DialogType.valueOf(type.name()), items, groupItems, bottomInfo, titleLeftInfo, midInfo, titleRightInfo, listener);
    }

    public void setListener(ChoiceDialogListener listener) {
        // The listener is handed to the menu as its OnMenuItemSelectedListener callback.
        setCallback(listener);
    }
}
