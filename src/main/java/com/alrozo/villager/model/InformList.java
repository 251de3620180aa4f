/*
 * Bean for one notice row in IndexFragment's list. It is also the object handed to
 * InformDetailActivity as an Intent extra, which is why it implements Serializable. Every field
 * must stay serializable, or putting the object into the Intent fails. All fields except
 * leavemsgcount are Strings, including id and uptime, so values keep the server's text with no
 * parsing and absent ones stay null.
 */
package com.alrozo.villager.model;

import java.io.Serializable;

public class InformList implements Serializable {
    private String id;
    private String upuserid;
    private String name;
    private String title;
    private String uptime;
    private String pgsign;
    private String pgtext;
    private String pgsrc;
    private String description;
    private String informreadid;
    /**
     * An int, so a missing count reads as 0 rather than null.
     */
    private int leavemsgcount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUpuserid() {
        return upuserid;
    }

    public void setUpuserid(String upuserid) {
        this.upuserid = upuserid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUptime() {
        return uptime;
    }

    public void setUptime(String uptime) {
        this.uptime = uptime;
    }

    public String getPgsign() {
        return pgsign;
    }

    public void setPgsign(String pgsign) {
        this.pgsign = pgsign;
    }

    public String getPgtext() {
        return pgtext;
    }

    public void setPgtext(String pgtext) {
        this.pgtext = pgtext;
    }

    public String getPgsrc() {
        return pgsrc;
    }

    public void setPgsrc(String pgsrc) {
        this.pgsrc = pgsrc;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInformreadid() {
        return informreadid;
    }

    public void setInformreadid(String informreadid) {
        this.informreadid = informreadid;
    }

    public int getLeavemsgcount() {
        return leavemsgcount;
    }

    public void setLeavemsgcount(int leavemsgcount) {
        this.leavemsgcount = leavemsgcount;
    }
}
