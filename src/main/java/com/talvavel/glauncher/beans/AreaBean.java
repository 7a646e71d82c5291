/*
 * Id and name are fixed at construction. Only checked changes, and TimezoneActivity keeps it true
 * on one entry at a time.
 */
package com.talvavel.glauncher.beans;

/**
 * A time zone of time_zone_list.xml: its id, its display name and whether it is the current one.
 */
public class AreaBean {

    /**
     * The id is passed to AlarmManager.setTimeZone, so it must be a zone id such as Europe/Berlin.
     */
    private String id;
    private String name;
    private boolean checked;

    public AreaBean(String id, String name, boolean checked) {
        this.id = id;
        this.name = name;
        this.checked = checked;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
