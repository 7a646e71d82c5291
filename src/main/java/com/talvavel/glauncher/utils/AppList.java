/*
 * Turns a list of AppBean entries into the list the launcher shows: it drops a fixed set of
 * package names, this launcher's own among them, and sorts the rest by name. getAutoAppList also
 * puts a "None" placeholder in front, where sorting never moves it. Each method builds and sorts a
 * new list, so the input list stays unchanged.
 */
package com.talvavel.glauncher.utils;

import android.content.Context;

import com.talvavel.glauncher.R;
import com.talvavel.glauncher.beans.AppBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class AppList {

    private Context mContext;

    public AppList(Context mContext) {
        this.mContext = mContext;
    }

    // 按照名称进行升序排列
    public Comparator<AppBean> nameComparator = new Comparator<AppBean>() {

        @Override
        public int compare(AppBean o1, AppBean o2) {
            return o1.getName().compareTo(o2.getName());
        }
    };

    /**
     * An empty input gives an empty list, and a null input throws.
     */
    public ArrayList<AppBean> getAppList(ArrayList<AppBean> appList) {
        ArrayList<AppBean> appInfoList = new ArrayList<AppBean>();
        if (appList.size() != 0) {
            for (AppBean appInfo : appList) {
                // Uses exact string comparison, so an entry is kept unless its package equals one
                // of these eight names.
                if (!appInfo.getPackageName().equals("com.talvavel.glauncher")
                        && !appInfo.getPackageName().equals("com.talvavel.m9lite")
                        && !appInfo.getPackageName().equals("com.android.soundrecorder")
                        && !appInfo.getPackageName().equals("com.softwinner.power")
                        && !appInfo.getPackageName().equals("com.android.settings")
                        && !appInfo.getPackageName().equals("com.example.playreadydemo")
                        && !appInfo.getPackageName().equals("com.android.puretv")
                        && !appInfo.getPackageName().equals("com.talvavel.tvlaunches")) {
                    appInfoList.add(appInfo);
                }
            }
        }
        Collections.sort(appInfoList, nameComparator);
        return appInfoList;
    }

    public ArrayList<AppBean> getAutoAppList(ArrayList<AppBean> appList) {
        ArrayList<AppBean> appInfoList = new ArrayList<AppBean>();
        AppBean noneInfo = new AppBean();
        // Placeholder whose package, data dir and activity fields all read "none", which marks the
        // no-app choice.
        noneInfo.setIcon(mContext.getResources().getDrawable(R.drawable.blank));
        noneInfo.setName("None");
        noneInfo.setPackageName("none");
        noneInfo.setDataDir("none");
        noneInfo.setActivityName("none");
        appInfoList.add(noneInfo);
        if (appList.size() != 0) {
            for (AppBean appInfo : appList) {
                if (!appInfo.getPackageName().equals("com.talvavel.glauncher")
                        && !appInfo.getPackageName().equals("com.talvavel.m9lite")
                        && !appInfo.getPackageName().equals("com.android.soundrecorder")
                        && !appInfo.getPackageName().equals("com.softwinner.power")
                        && !appInfo.getPackageName().equals("com.android.settings")
                        && !appInfo.getPackageName().equals("com.example.playreadydemo")
                        && !appInfo.getPackageName().equals("com.android.puretv")
                        && !appInfo.getPackageName().equals("com.talvavel.tvlaunches")) {
                    appInfoList.add(appInfo);
                }
            }
        }
        // Sorting only the view from index 1 keeps the placeholder at index 0; with no other apps
        // the view is empty and the list holds only the placeholder.
        Collections.sort(appInfoList.subList(1,appInfoList.size()), nameComparator);
        return appInfoList;
    }
}
