/*
 * Plain bean of six String fields: four leavemsg fields (title, name, time, content) and two reply
 * fields (name, content). Each has a plain getter and setter. A field absent from the source stays
 * null, and leavemsgtime is kept as text rather than parsed into a date.
 */
package com.alrozo.villager.model;

public class Comment {
    private String leavemsgtitle;
    private String leavemsgname;
    private String leavemsgtime;
    private String leavemsgcontent;
    private String replyname;
    private String replycontent;

    public String getLeavemsgtitle() {
        return leavemsgtitle;
    }

    public void setLeavemsgtitle(String leavemsgtitle) {
        this.leavemsgtitle = leavemsgtitle;
    }

    public String getLeavemsgname() {
        return leavemsgname;
    }

    public void setLeavemsgname(String leavemsgname) {
        this.leavemsgname = leavemsgname;
    }

    public String getLeavemsgtime() {
        return leavemsgtime;
    }

    public void setLeavemsgtime(String leavemsgtime) {
        this.leavemsgtime = leavemsgtime;
    }

    public String getLeavemsgcontent() {
        return leavemsgcontent;
    }

    public void setLeavemsgcontent(String leavemsgcontent) {
        this.leavemsgcontent = leavemsgcontent;
    }

    public String getReplyname() {
        return replyname;
    }

    public void setReplyname(String replyname) {
        this.replyname = replyname;
    }

    public String getReplycontent() {
        return replycontent;
    }

    public void setReplycontent(String replycontent) {
        this.replycontent = replycontent;
    }
}
