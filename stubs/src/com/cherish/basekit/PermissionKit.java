// Stand-in for BaseKit's PermissionKit: grants at once what is held, asks for the rest through a headless fragment.
package com.cherish.basekit;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.cherish.basekit.permisson.RequestListener;
import com.cherish.basekit.permisson.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public final class PermissionKit {
    private final Activity activity;

    private PermissionKit(Activity activity) {
        this.activity = activity;
    }

    public static PermissionKit getInstance(Activity activity) {
        return new PermissionKit(activity);
    }

    public void request(RequestOptions options, RequestListener listener) {
        List<String> missing = new ArrayList<>();
        for (String permission : options.getPermissions()) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            listener.onGranted();
        } else {
            ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                    .add(new RequestFragment(missing.toArray(new String[0]), listener), "permission")
                    .commitNowAllowingStateLoss();
        }
    }

    public static final class RequestFragment extends Fragment {
        private final String[] permissions;
        private final RequestListener listener;

        public RequestFragment() {
            this(new String[0], null);
        }

        RequestFragment(String[] permissions, RequestListener listener) {
            this.permissions = permissions;
            this.listener = listener;
        }

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (listener == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            } else {
                requestPermissions(permissions, 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                if (results[i] != PackageManager.PERMISSION_GRANTED) denied.add(names[i]);
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (denied.isEmpty()) {
                listener.onGranted();
            } else {
                listener.onDenied(denied);
            }
        }
    }
}
