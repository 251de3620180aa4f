/*
 * Plain data holder of four strings, title, jine, duration and gmtCreated, each with a getter and
 * setter that store and return the value unchanged.
 */
package com.alrozo.villager.model;

public class RenwuUserList {
    private String title;
    private String jine;
    private String duration;
    /**
     * This is a String, not a date type, so its format is whatever the caller sets.
     */
    private String gmtCreated;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJine() {
        return jine;
    }

    public void setJine(String jine) {
        this.jine = jine;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getGmtCreated() {
        return gmtCreated;
    }

    public void setGmtCreated(String gmtCreated) {
        this.gmtCreated = gmtCreated;
    }
}
