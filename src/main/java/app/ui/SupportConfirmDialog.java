package app.ui;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Support-library twin of FrameworkConfirmDialog, made by FragmentFactory.SupportFragmentFactory.
 */
public class SupportConfirmDialog extends DialogFragment implements DialogInterface.OnClickListener {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return FrameworkConfirmDialog.createDialog(getActivity(), getArguments(), this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FrameworkConfirmDialog.onConfirm(getActivity(), getArguments());
    }
}
