/*
 * Immutable: all three values are set in the constructor and only read afterwards.
 */
package com.talvavel.glauncher.beans;

/**
 * A Wi-Fi network: its name, its signal level (-1 when there is none to show) and the drawable of
 * that level.
 */
public class WifiBean {

    private String wifiName;
    private int level;
    /**
     * A drawable resource id for that level, not the level itself.
     */
    private int resId;

    public WifiBean(String wifiName, int level, int resId) {
        this.wifiName = wifiName;
        this.level = level;
        this.resId = resId;
    }

    public String getWifiName() {
        return wifiName;
    }

    public int getLevel() {
        return level;
    }

    public int getResId() {
        return resId;
    }
}
