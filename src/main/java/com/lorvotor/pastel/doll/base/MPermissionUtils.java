/*
 * Runtime permission helper with a single static pending listener. requestPermissionsResult calls
 * the listener at once when every permission is already granted. Otherwise it stores the listener
 * and asks the system. BaseActivity later forwards the result here, where the listener is taken
 * out and called once. Only one request can wait at a time: a second request before the answer
 * replaces the first listener.
 */
package com.lorvotor.pastel.doll.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.lorvotor.pastel.doll.R;

/**
 * 运行时权限
 */
public class MPermissionUtils {
    private static OnPermissionListener mOnPermissionListener;

    /**
     * The system receives requestCode, but it is not checked when the result returns; any result
     * goes to the stored listener.
     */
    public static void requestPermissionsResult(Activity activity, int requestCode, String[] permissions, OnPermissionListener listener) {
        if (allGranted(activity, permissions)) {
            listener.onPermissionGranted();
            return;
        }
        // 等待 onRequestPermissionsResult
        mOnPermissionListener = listener;
        // Activity.requestPermissions is available from API 23.
        activity.requestPermissions(permissions, requestCode);
    }

    private static boolean allGranted(Activity activity, String[] permissions) {
        // An empty array counts as all granted.
        for (String p : permissions) {
            if (activity.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mOnPermissionListener == null) {
            return;
        }
        OnPermissionListener listener = mOnPermissionListener;
        // The listener is cleared before the callback, so a listener that starts a new request
        // does not have it wiped afterward.
        mOnPermissionListener = null;
        // 请求被打断时 grantResults 为空, 当作拒绝
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) {
            // Example: {GRANTED, DENIED} gives false, and a single GRANTED gives true.
            granted &= r == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied();
        }
    }

    public static void showTipsDialog(Context context, final TipsDialogOnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(R.string.tips_permission_title)
                .setMessage(R.string.tips_permission_msg)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.OnClickOk();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.OnClickCancel();
                    }
                })
                .show();
    }

    public interface OnPermissionListener {
        void onPermissionGranted();

        void onPermissionDenied();
    }

    public interface TipsDialogOnClickListener {
        void OnClickOk();

        void OnClickCancel();
    }
}
