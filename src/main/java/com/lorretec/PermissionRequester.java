/*
 * Asks for runtime permissions through a hidden RequestFragment added to the FragmentActivity
 * behind the given context. permission stores the names; request walks the context wrappers to
 * that activity, hands the names and callback to a new fragment and adds it at once. The fragment
 * starts the system request in onCreate, and when the answer comes back it removes itself and
 * splits the names into granted and denied for the callback. isGranted and startPermissionActivity
 * are static helpers that need no request.
 */
package com.lorretec;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Asks the user for permissions through the system dialog, from a hidden fragment of the activity,
 * and reports the answer to a PermissionCallback.
 */
public final class PermissionRequester {
    private final Context context;
    private String[] permissions = new String[0];

    public PermissionRequester(Context context) {
        this.context = context;
    }

    /**
     * True only when every name is already granted; an empty array gives true, since the loop has
     * nothing to fail on.
     */
    public static boolean isGranted(Context context, String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** Opens the app's page of the system settings, where denied permissions can be granted. */
    public static void startPermissionActivity(Context context, List<String> permissions) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    public PermissionRequester permission(String[] permissions) {
        this.permissions = permissions;
        return this;
    }

    public void request(PermissionCallback callback) {
        Context base = context;
        // Unwraps ContextWrapper layers until it reaches the FragmentActivity beneath them, which
        // owns the fragment manager the hidden fragment needs.
        while (!(base instanceof FragmentActivity)) {
            base = ((ContextWrapper) base).getBaseContext();
        }
        FragmentActivity activity = (FragmentActivity) base;
        RequestFragment fragment = new RequestFragment();
        fragment.permissions = permissions;
        fragment.callback = callback;
        // commitNow runs the transaction right away instead of queueing it, so the fragment is
        // brought up before request returns.
        activity.getSupportFragmentManager().beginTransaction().add(fragment, "permission").commitNow();
    }

    /** The hidden fragment that holds one request and its answer. */
    public static final class RequestFragment extends Fragment {
        public String[] permissions;
        public PermissionCallback callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // One the system makes again (a screen made again) holds no request: that screen asks
            // again itself.
            if (permissions == null) {
                getParentFragmentManager().beginTransaction().remove(this).commit();
                return;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] results) {
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            boolean never = false;
            for (int i = 0; i < names.length; i++) {
                if (results[i] == PackageManager.PERMISSION_GRANTED) {
                    granted.add(names[i]);
                } else {
                    denied.add(names[i]);
                    // A denied name for which the system no longer shows a rationale counts as
                    // denied for good; a single such name makes never true for the whole answer.
                    never |= !shouldShowRequestPermissionRationale(names[i]);
                }
            }
            getParentFragmentManager().beginTransaction().remove(this).commit();
            // A mixed answer calls both methods, onGranted first with all false: asking for a and
            // b and getting only a gives onGranted([a], false), then onDenied([b], never).
            if (!granted.isEmpty()) {
                callback.onGranted(granted, denied.isEmpty());
            }
            if (!denied.isEmpty()) {
                callback.onDenied(denied, never);
            }
        }
    }
}
