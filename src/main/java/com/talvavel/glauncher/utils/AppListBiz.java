/*
 * Builds AppBean entries from the package manager for apps with a launcher activity (ACTION_MAIN
 * with CATEGORY_LAUNCHER). Each getter repeats the same query and differs only in its filter: all
 * apps, a list of names, one name, or non-system apps. Each entry gets its icon from
 * getIconFromPackageName, which tries high-density resources before the default icon. The query
 * returns one item per launcher activity, so a package with two such activities gives two entries.
 */
package com.talvavel.glauncher.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import com.talvavel.glauncher.beans.AppBean;
import com.talvavel.glauncher.db.DatabaseUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 已安装程序界面业务类
 */
public class AppListBiz {

    private static final String TAG = "AppListBiz";
    private Context mContext;

    public AppListBiz(Context mContext) {
        this.mContext = mContext;
        mDatabaseUtils = new DatabaseUtils(mContext);
    }

    private DatabaseUtils mDatabaseUtils;

    // 获取全部launcher启动程序
    public ArrayList<AppBean> getLauncherApps() {
        PackageManager packageManager = mContext.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> info = packageManager.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
        // Stays null only if the query returns null; an empty query result gives an empty list.
        ArrayList<AppBean> appInfoList = null;
        if (info != null) {
            appInfoList = new ArrayList<AppBean>();
            for (ResolveInfo resolveInfo : info) {
                AppBean appInfo = new AppBean();
                appInfo.setIcon(getIconFromPackageName(resolveInfo.activityInfo.packageName, mContext));
                appInfo.setName(resolveInfo.activityInfo.loadLabel(packageManager).toString());
                appInfo.setPackageName(resolveInfo.activityInfo.packageName);
                // Here the data dir field holds the APK path from publicSourceDir; getFavApps,
                // getCustomApps and getExistApps put the activity name in it instead.
                appInfo.setDataDir(resolveInfo.activityInfo.applicationInfo.publicSourceDir);
                appInfo.setActivityName(resolveInfo.activityInfo.name);
                appInfoList.add(appInfo);
            }
        }
        return appInfoList;
    }

    // 获取包名在指定列表中的launcher启动程序
    public ArrayList<AppBean> getFavApps(List<String> packageNames) {
        PackageManager packageManager = mContext.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> info = packageManager.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
        ArrayList<AppBean> appInfoList = null;
        // Returns null rather than an empty list when packageNames is empty; a null packageNames
        // throws.
        if (info != null && packageNames.size() != 0) {
            appInfoList = new ArrayList<AppBean>();
            for (ResolveInfo resolveInfo : info) {
                // Every name is checked against every activity, so a name listed twice adds the
                // same app twice. The output follows package manager order, not the order of
                // packageNames.
                for (int i = 0; i < packageNames.size(); i++) {
                    if (resolveInfo.activityInfo.packageName.equals(packageNames.get(i))) {
                        AppBean appInfo = new AppBean();
                        appInfo.setIcon(getIconFromPackageName(resolveInfo.activityInfo.packageName, mContext));
                        appInfo.setName(resolveInfo.activityInfo.loadLabel(packageManager).toString());
                        appInfo.setPackageName(resolveInfo.activityInfo.packageName);
                        appInfo.setDataDir(resolveInfo.activityInfo.name);
                        appInfo.setActivityName(resolveInfo.activityInfo.name);
                        appInfoList.add(appInfo);
                    }
                }
            }
        }
        return appInfoList;
    }

    // 获取指定包名的launcher启动程序
    public ArrayList<AppBean> getCustomApps(String packageName) {
        PackageManager packageManager = mContext.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> info = packageManager.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
        ArrayList<AppBean> appInfoList = null;
        // An empty name returns null, a name with no launcher activity gives an empty list, and a
        // null name throws.
        if (info != null && !packageName.equals("")) {
            appInfoList = new ArrayList<AppBean>();
            for (ResolveInfo resolveInfo : info) {
                if (resolveInfo.activityInfo.packageName.equals(packageName)) {
                    AppBean appInfo = new AppBean();
                    appInfo.setIcon(getIconFromPackageName(resolveInfo.activityInfo.packageName, mContext));
                    appInfo.setName(resolveInfo.activityInfo.loadLabel(packageManager).toString());
                    appInfo.setPackageName(resolveInfo.activityInfo.packageName);
                    appInfo.setDataDir(resolveInfo.activityInfo.name);
                    appInfo.setActivityName(resolveInfo.activityInfo.name);
                    appInfoList.add(appInfo);
                }
            }
        }
        return appInfoList;
    }

    // 获取指定包名的launcher启动程序
    public ArrayList<AppBean> getExistApps(String packageName) {
        // Same query and filter as getCustomApps, so the same name gives the same result.
        PackageManager packageManager = mContext.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> info = packageManager.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
        ArrayList<AppBean> appInfoList = null;
        if (info != null && !packageName.equals("")) {
            appInfoList = new ArrayList<AppBean>();
            for (ResolveInfo resolveInfo : info) {
                if (resolveInfo.activityInfo.packageName.equals(packageName)) {
                    AppBean appInfo = new AppBean();
                    appInfo.setIcon(getIconFromPackageName(resolveInfo.activityInfo.packageName, mContext));
                    appInfo.setName(resolveInfo.activityInfo.loadLabel(packageManager).toString());
                    appInfo.setPackageName(resolveInfo.activityInfo.packageName);
                    appInfo.setDataDir(resolveInfo.activityInfo.name);
                    appInfo.setActivityName(resolveInfo.activityInfo.name);
                    appInfoList.add(appInfo);
                }
            }
        }
        return appInfoList;
    }

    // 获取非系统的launcher启动程序
    public ArrayList<AppBean> getNotSystemApps() {
        PackageManager packageManager = mContext.getPackageManager();
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        List<ResolveInfo> info = packageManager.queryIntentActivities(intent, PackageManager.GET_INTENT_FILTERS);
        ArrayList<AppBean> appInfoList = null;
        if (info != null) {
            appInfoList = new ArrayList<AppBean>();
            for (ResolveInfo resolveInfo : info) {
                // Each launcher item costs one more package lookup in isSystemApp; a failed lookup
                // counts as not system, so that app is kept.
                if (!isSystemApp(resolveInfo.activityInfo.packageName)) {
                    AppBean appInfo = new AppBean();
                    appInfo.setIcon(getIconFromPackageName(resolveInfo.activityInfo.packageName, mContext));
                    appInfo.setName(resolveInfo.activityInfo.loadLabel(packageManager).toString());
                    appInfo.setPackageName(resolveInfo.activityInfo.packageName);
                    appInfo.setDataDir(resolveInfo.activityInfo.applicationInfo.publicSourceDir);
                    appInfo.setActivityName(resolveInfo.activityInfo.name);
                    appInfoList.add(appInfo);
                }
            }
        }
        return appInfoList;
    }

    // 从app的包名获取app的icon
    public Drawable getIconFromPackageName(String packageName, Context context) {
        PackageManager packageManager = context.getPackageManager();
        // The density path needs API 15 or later; on older releases, or when that path finds
        // nothing, the method falls through to the default icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                // A context for the target package gives access to its resources, which the icon
                // lookup at a chosen density needs.
                Context realPackageContext = context.createPackageContext(packageName,
                        Context.CONTEXT_IGNORE_SECURITY);
                // 按密度从高到低尝试获取图标
                int[] dpiArray = {DisplayMetrics.DENSITY_XXXHIGH, DisplayMetrics.DENSITY_XXHIGH,
                        DisplayMetrics.DENSITY_XHIGH, DisplayMetrics.DENSITY_HIGH, DisplayMetrics.DENSITY_TV};
                // Stops at the first density whose lookup returns a drawable; a NotFoundException
                // just moves on to the next, lower density.
                for (int j = 0; j < dpiArray.length; j++) {
                    int density = dpiArray[j];
                    try {
                        Drawable d = realPackageContext.getResources()
                                .getDrawableForDensity(packageInfo.applicationInfo.icon, density);
                        if (d != null) {
                            return d;
                        }
                    } catch (Resources.NotFoundException ignored) {
                    }
                }
            } catch (Exception ex) {
            }
        }
        // Reached when the density loop found nothing or threw. A package that isn't installed
        // returns null here, so the caller can get a null icon.
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return applicationInfo.loadIcon(packageManager);
    }

    // 判断系统应用
    public boolean isSystemApp(String packageName) {
        PackageInfo sysPackageInfo;
        boolean isSysApp = false;
        try {
            // Any lookup error, an unknown package included, is logged and treated as not system.
            sysPackageInfo = mContext.getApplicationContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (Throwable e) {
            Log.w(TAG, e.getMessage(), e);
            sysPackageInfo = null;
        }
        if (sysPackageInfo != null) {
            // FLAG_SYSTEM has the value 1, so this test is true for apps installed on the system
            // image.
            final boolean isSystem = (sysPackageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1;
            final boolean isUpdatedSystem = (sysPackageInfo.applicationInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 1;
            if (isSystem || isUpdatedSystem) {
                isSysApp = true;
            }
        }
        return isSysApp;
    }

    public int getVersionCode(Context context,String appPackage) {
        PackageManager packageManager = context.getPackageManager();
        // Stays 0 when the package isn't installed, so a result of 0 also means the package is
        // absent.
        int versionCode = 0;
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(appPackage, 0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
