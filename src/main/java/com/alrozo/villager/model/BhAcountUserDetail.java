/*
 * Plain bean for one account detail row, which AccountFragment receives as items of a Rsp list.
 * Every field except method is a String, so jine, yue and gmtCreated keep the server's text as
 * sent, with no parsing. method is an int and reads as 0 when absent.
 */
package com.alrozo.villager.model;

public class BhAcountUserDetail {
    private String gmtCreated;
    private String type;
    private int method;
    private String jine;
    private String yue;

    public String getGmtCreated() {
        return gmtCreated;
    }

    public void setGmtCreated(String gmtCreated) {
        this.gmtCreated = gmtCreated;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public String getJine() {
        return jine;
    }

    public void setJine(String jine) {
        this.jine = jine;
    }

    public String getYue() {
        return yue;
    }

    public void setYue(String yue) {
        this.yue = yue;
    }
}
