/*
 * Shows a yes/cancel confirmation as a fragment dialog and passes each button tap to the caller's
 * listener; the buttons do not dismiss the dialog themselves. show attaches a fresh instance with
 * empty arguments under the class-name tag and returns it, so the caller sets the listener on the
 * returned object.
 */
package com.taldalix.funkymeme.confirm;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.DialogFragment;

import com.taldalix.funkymeme.R;

/**
 * A full-width dialog with cancel and yes buttons. setListener must be called before either button
 * is tapped, because both click handlers call the listener directly. The system restores the dialog
 * without its listener, so a restored one closes.
 */
public class ConfirmationDialog extends DialogFragment {

    /**
     * Tag for the fragment transaction in show.
     */
    private static final String TAG = ConfirmationDialog.class.getSimpleName();
    private ConfirmationListener listener;

    /**
     * show commits the transaction instead of running it at once, so a listener set right after
     * this returns is already in place when onCreate checks it.
     */
    public static ConfirmationDialog show(AppCompatActivity activity) {
        final Bundle args = new Bundle();
        final ConfirmationDialog fragment = new ConfirmationDialog();
        fragment.setArguments(args);
        fragment.show(activity.getSupportFragmentManager(), TAG);
        return fragment;
    }

    public interface ConfirmationListener {
        void onCancel(ConfirmationDialog dialog);

        void onConfirm(ConfirmationDialog dialog);
    }

    private void onCancelClicked(View view) {
        listener.onCancel(this);
    }

    private void onYesClicked(View view) {
        listener.onConfirm(this);
    }

    public void setListener(ConfirmationListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Dismissing here means the buttons are never shown without a listener to call.
        if (listener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_dialog_confirmation, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();
        final Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            // Stretches the dialog window to full screen width while its height follows the
            // content; it runs in onStart because the dialog and its window exist by then.
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        view.findViewById(R.id.btnCancel).setOnClickListener(view1 -> onCancelClicked(view1));
        view.findViewById(R.id.btnYes).setOnClickListener(view1 -> onYesClicked(view1));
    }
}
