package app.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;

/**
 * Error dialog made by FragmentFactory.NativeFragmentFactory, shown from the arguments it set.
 */
@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class FrameworkConfirmDialog extends DialogFragment implements DialogInterface.OnClickListener {
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return createDialog(getActivity(), getArguments(), this);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        onConfirm(getActivity(), getArguments());
    }

    static Dialog createDialog(Activity activity, Bundle args, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(args.getString(FragmentFactory.KEY_TITLE));
        builder.setMessage(args.getString(FragmentFactory.KEY_MESSAGE));
        int icon = args.getInt(FragmentFactory.KEY_ICON);
        if (icon != 0) {
            builder.setIcon(icon);
        }
        builder.setPositiveButton(android.R.string.ok, listener);
        return builder.create();
    }

    /**
     * Posts a new instance of the event class when one was given, then finishes the activity when
     * asked to.
     */
    static void onConfirm(Activity activity, Bundle args) {
        Class<?> eventClass = (Class<?>) args.getSerializable(FragmentFactory.KEY_EVENT_CLASS);
        if (eventClass != null) {
            try {
                AppEventBus.getInstance().post(eventClass.newInstance());
            } catch (Exception e) {
                throw new RuntimeException("Event cannot be constructed", e);
            }
        }
        if (args.getBoolean(FragmentFactory.KEY_FINISH, false) && activity != null) {
            activity.finish();
        }
    }
}
