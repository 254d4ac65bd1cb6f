/*
 * Gives activities shared helpers: a blocking spinner dialog opened by showProgress and closed by
 * hideProgress, a message shown as a Snackbar or a Toast, fullscreen window setup, and a runtime
 * permission request whose answer arrives later through onPermissionResult. requestPermission and
 * onRequestPermissionsResult share request code 52, and only results carrying that code reach
 * onPermissionResult.
 */
package com.taldalix.funkymeme.base;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.android.material.snackbar.Snackbar;

public class BaseActivity extends AppCompatActivity {
    /**
     * Holds the dialog from the latest showProgress call; hideProgress dismisses whichever dialog
     * this field holds.
     */
    private ProgressDialog progressDialog;

    protected void showProgress(String message) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(message);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        // Not cancelable, so back presses and outside taps leave the spinner up until hideProgress
        // runs.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    protected void showMessage(String message) {
        // The content root hosts the Snackbar; when it is missing, a Toast is shown instead.
        final View content = findViewById(android.R.id.content);
        if (content != null) {
            Snackbar.make(content, message, Snackbar.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // 52 is the request code used by requestPermission; an interrupted request delivers empty arrays
        if (requestCode == 52 && grantResults.length > 0) {
            // Only the first entry is reported, because requestPermission asks for one permission
            // per request.
            onPermissionResult(grantResults[0] == PackageManager.PERMISSION_GRANTED, permissions[0]);
        }
    }

    protected void hideProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }

    public void onPermissionResult(boolean result, String permission) {
        //Child classes will receive this
    }

    public void enableFullscreen() {
        // Must run before the content view is set, since Android rejects requestWindowFeature
        // after that.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow()
                .setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Returns true at once when the permission is already held; otherwise it shows the system
     * prompt, returns false, and the answer comes later through onPermissionResult.
     */
    public boolean requestPermission(String permission) {
        boolean isGranted = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
        if (!isGranted) {
            ActivityCompat.requestPermissions(this,
                    new String[]{permission},
                    52);
        }
        return isGranted;
    }
}
