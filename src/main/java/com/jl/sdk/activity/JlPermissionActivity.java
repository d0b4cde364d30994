/*
 * Asks for runtime permissions. requestPermission merges the caller's list with the SDK's own
 * permissions and keeps only the ones not yet granted. It then either answers the listener at once
 * or starts this Activity with the missing ones. The Activity asks the system in onCreate and, on
 * the result, finishes and passes one combined yes or no to the listener held in a static field.
 * Only one pending listener is kept, so a second request made before the first is answered
 * replaces it.
 */
package com.jl.sdk.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Process;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请权限：给出的权限和SDK使用的权限中尚未授予的，通过本Activity申请
 */
public class JlPermissionActivity extends Activity {
    /**
     * Appended to every caller's list, so these are checked and requested on each call.
     */
    private static final String[] SDK_PERMISSIONS = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Static so the Activity instance can reach the listener that the static request stored;
     * cleared once an answer is delivered.
     */
    private static PermissionResultListener resultListener;

    public interface PermissionResultListener {
        void onPermissionResult(boolean granted);
    }

    public static void requestPermission(Context context, List<String> permissions, PermissionResultListener listener) {
        ArrayList<String> missing = new ArrayList<>();
        List<String> all = new ArrayList<>(permissions);
        for (String permission : SDK_PERMISSIONS) {
            all.add(permission);
        }
        // The contains check drops duplicates, e.g. READ_PHONE_STATE passed by the caller and also
        // in the SDK list is requested once.
        for (String permission : all) {
            if (!missing.contains(permission) && context.checkPermission(permission, Process.myPid(), Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        // Nothing missing: the listener is called right away on the caller's thread and no
        // Activity starts.
        if (missing.isEmpty()) {
            listener.onPermissionResult(true);
            return;
        }
        resultListener = listener;
        Intent intent = new Intent(context, JlPermissionActivity.class);
        intent.putStringArrayListExtra("permissions", missing);
        // A context that is not an Activity, such as the application, needs NEW_TASK to start an
        // Activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ArrayList<String> permissions = getIntent().getStringArrayListExtra("permissions");
        requestPermissions(permissions.toArray(new String[0]), 1);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty result array counts as denied; otherwise every entry must be granted, so
        // [GRANTED, DENIED] gives false.
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        // The static field is cleared before the callback, so a callback that starts a new request
        // keeps the listener it stores.
        PermissionResultListener listener = resultListener;
        resultListener = null;
        finish();
        if (listener != null) {
            listener.onPermissionResult(granted);
        }
    }
}
