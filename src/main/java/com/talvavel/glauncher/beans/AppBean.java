package com.talvavel.glauncher.beans;

import android.graphics.drawable.Drawable;

/**
 * An installed app as AppListBiz records it: packageName2 is the name of its launch activity.
 */
public class AppBean {

    private Drawable icon;
    private String name;
    private String packageName;
    private String dataDir;
    private String packageName2;

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setDataDir(String dataDir) {
        this.dataDir = dataDir;
    }

    public String getPackageName2() {
        return packageName2;
    }

    public void setPackageName2(String packageName2) {
        this.packageName2 = packageName2;
    }
}
