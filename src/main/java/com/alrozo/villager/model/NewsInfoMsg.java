/*
 * Plain bean holding msgcontent and gmtCreatetime, both Strings kept as received, so the time is
 * text and not a parsed date.
 */
package com.alrozo.villager.model;

public class NewsInfoMsg {
    private String msgcontent;
    private String gmtCreatetime;

    public String getMsgcontent() {
        return msgcontent;
    }

    public void setMsgcontent(String msgcontent) {
        this.msgcontent = msgcontent;
    }

    public String getGmtCreatetime() {
        return gmtCreatetime;
    }

    public void setGmtCreatetime(String gmtCreatetime) {
        this.gmtCreatetime = gmtCreatetime;
    }
}
