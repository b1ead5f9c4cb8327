/*
 * Shows the update dialog for a server-supplied version record, and compares dotted version
 * strings. freshenUpdate first notifies an optional listener. It then puts the record into a
 * Bundle under "update" and adds an UpDateDialogFragment under the same tag, unless one is already
 * attached, so repeated calls show at most one dialog. compareVersion is a standalone helper that
 * orders versions numerically, part by part.
 */
package com.lanlelio.android.checkupdate;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lanlelio.android.mvp.model.bean.responsebean.CheckVersionResponse;

public class CheckUpDateManager {
    private FragmentManager fm;
    private FragmentActivity mFragmentActivity;
    private onVersionChangeListener onVersionChangeListener;
    private final String ISCHECKUPDATA = "1";

    public interface onVersionChangeListener {
        void onVersion(CheckVersionResponse.VersionInfo update);
    }

    /**
     * Keeps the activity's support FragmentManager, which freshenUpdate uses to find or add the
     * dialog.
     */
    public CheckUpDateManager(FragmentActivity mFragmentActivity) {
        fm = mFragmentActivity.getSupportFragmentManager();
        this.mFragmentActivity = mFragmentActivity;
    }

    public void freshenUpdate(CheckVersionResponse.VersionInfo update) {
        if (onVersionChangeListener != null) {
            onVersionChangeListener.onVersion(update);
        }
        try {
            PackageManager manager = mFragmentActivity.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mFragmentActivity.getPackageName(), 0);
            int versioncode = info.versionCode;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }

        Bundle args = new Bundle();
        args.putSerializable("update", update);

        // The tag lookup keeps a second call from stacking another dialog; when one is already
        // attached, the new record is not passed to it.
        UpDateDialogFragment dialog = (UpDateDialogFragment) fm.findFragmentByTag("update");
        if (dialog == null) {
            dialog = new UpDateDialogFragment();
            dialog.setArguments(args);
            dialog.show(fm, "update");
        }

    }

    public onVersionChangeListener getOnVersionChangeListener() {
        return onVersionChangeListener;
    }

    public void setOnVersionChangeListener(onVersionChangeListener onVersionChangeListener) {
        this.onVersionChangeListener = onVersionChangeListener;
    }


    /**
     * Returns 1, 0 or -1. Each dot-separated part must parse as an int, or parseInt throws
     * NumberFormatException. For example, "1.10" against "1.9" gives 10 - 9 and so returns 1.
     */
    public static int compareVersion(String version1, String version2) {
        if (version1.equals(version2)) {
            return 0;
        }
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int index = 0;
        Log.d("CheckUpDateManager", "version1Array==" + version1Array.length);
        Log.d("CheckUpDateManager", "version2Array==" + version2Array.length);
        int minLen = Math.min(version1Array.length, version2Array.length);

        Log.d("CheckUpDateManager", "verTag2=2222=" + version1Array[0]);
        int diff = 0;
        // Stops at the first differing part or at the shorter length. diff keeps the last
        // difference computed, so it is 0 only when every shared part matched.
        while (index < minLen
                && (diff = Integer.parseInt(version1Array[index])
                - Integer.parseInt(version2Array[index])) == 0) {
            index++;
        }
        if (diff == 0) {
            for (int i = index; i < version1Array.length; i++) {
                if (Integer.parseInt(version1Array[i]) > 0) {
                    return 1;
                }
            }

            for (int i = index; i < version2Array.length; i++) {
                if (Integer.parseInt(version2Array[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            return diff > 0 ? 1 : -1;
        }
    }
}
