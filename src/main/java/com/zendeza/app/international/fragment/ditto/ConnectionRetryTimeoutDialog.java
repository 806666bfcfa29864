/*
 * Shows a dialog with a number picker for choosing a connection retry timeout from 0 to 90,
 * starting at the value passed to newInstance. That value travels through the arguments bundle
 * under "timeoutValue". Pressing OK reports the picked number to the listener, and Cancel only
 * closes the dialog.
 */
package com.zendeza.app.international.fragment.ditto;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.zendeza.app.international.R;

public class ConnectionRetryTimeoutDialog extends DialogFragment {

    public interface TimeoutListener {
        void onTimeoutSelected(int timeout);
    }

    public Activity activity;
    public TimeoutListener listener;

    /**
     * Only the timeout goes into the arguments bundle. The activity and the listener are kept in
     * plain fields, so a dialog recreated after a rotation takes its activity from requireActivity()
     * and has no listener.
     */
    public static ConnectionRetryTimeoutDialog newInstance(Activity activity, int timeout, TimeoutListener listener) {
        ConnectionRetryTimeoutDialog timeoutDialog = new ConnectionRetryTimeoutDialog();
        timeoutDialog.activity = activity;
        timeoutDialog.listener = listener;

        Bundle args = new Bundle();
        args.putInt("timeoutValue", timeout);
        timeoutDialog.setArguments(args);

        return timeoutDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        super.onCreateDialog(savedInstanceState);

        Bundle args = getArguments();
        // This fallback is used only when there is no arguments bundle; newInstance always sets
        // one, so normally the stored value wins.
        int timeout = 90;
        if (args != null) {
            timeout = args.getInt("timeoutValue");
        }

        if (activity == null) {
            activity = requireActivity();
        }
        // The root is null because the AlertDialog supplies the parent once the view is passed to
        // setView.
        View dialogView = activity.getLayoutInflater().inflate(R.layout.creation_timeout_dialog, null);
        final NumberPicker timeoutValuePicker = dialogView.findViewById(R.id.timeout_value_picker);
        // These bounds match the 90 fallback above, so the default is the largest value the picker
        // allows.
        timeoutValuePicker.setMinValue(0);
        timeoutValuePicker.setMaxValue(90);
        timeoutValuePicker.setValue(timeout);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.connection_retry_timeout_dialog_title);
        builder.setView(dialogView);
        builder.setNegativeButton(R.string.choose_action_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // User cancelled the dialog
            }
        });
        builder.setPositiveButton(R.string.choose_action_ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                if (listener != null) {
                    // The picker is read when OK is clicked, so the number the user scrolled to is
                    // sent rather than the starting one; with no listener the choice is dropped.
                    listener.onTimeoutSelected(timeoutValuePicker.getValue());
                }
            }
        });
        return builder.create();
    }
}
