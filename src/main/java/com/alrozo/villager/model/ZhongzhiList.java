/*
 * Serializable record of six strings, id, title, generalcon, content, gmtCreated and isRead, with
 * getters and setters that store and return each value unchanged.
 */
package com.alrozo.villager.model;

import java.io.Serializable;

public class ZhongzhiList implements Serializable {
    /**
     * The id is a String here, while some other records use int ids, so compare it with equals.
     */
    private String id;
    private String title;
    private String generalcon;
    private String content;
    /**
     * The creation time is kept as text in whatever format it was set.
     */
    private String gmtCreated;
    /**
     * isRead is a String rather than a boolean, so callers compare its text, and its values are
     * not checked here.
     */
    private String isRead;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGeneralcon() {
        return generalcon;
    }

    public void setGeneralcon(String generalcon) {
        this.generalcon = generalcon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getGmtCreated() {
        return gmtCreated;
    }

    public void setGmtCreated(String gmtCreated) {
        this.gmtCreated = gmtCreated;
    }

    public String getIsRead() {
        return isRead;
    }

    public void setIsRead(String isRead) {
        this.isRead = isRead;
    }
}
