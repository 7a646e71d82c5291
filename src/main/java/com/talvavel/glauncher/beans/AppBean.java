/*
 * A mutable holder filled field by field. MainActivity reads the icon and name to draw a tile, and
 * the package and activity name to build the component it launches.
 */
package com.talvavel.glauncher.beans;

import android.graphics.drawable.Drawable;

/**
 * An installed app as AppListBiz records it, with the name of its launch activity.
 */
public class AppBean {

    private Drawable icon;
    private String name;
    private String packageName;
    private String dataDir;
    /**
     * Class name of the launch activity, used with packageName as the ComponentName; the tests
     * expect names such as com.example.video.Main.
     */
    private String activityName;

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

    public String getActivityName() {
        return activityName;
    }

    public void setActivityName(String activityName) {
        this.activityName = activityName;
    }
}
