/*
 * Plain bean of five fields: vercode, vername, upcontent and filesrc as Strings, and isforced as
 * an int. vercode is text, so a numeric comparison needs a conversion first. isforced reads as 0
 * when absent.
 */
package com.alrozo.villager.model;

public class MyVersion {
    private String vercode;
    private String vername;
    private String upcontent;
    private String filesrc;
    private int isforced;

    public String getVercode() {
        return vercode;
    }

    public void setVercode(String vercode) {
        this.vercode = vercode;
    }

    public String getVername() {
        return vername;
    }

    public void setVername(String vername) {
        this.vername = vername;
    }

    public String getUpcontent() {
        return upcontent;
    }

    public void setUpcontent(String upcontent) {
        this.upcontent = upcontent;
    }

    public String getFilesrc() {
        return filesrc;
    }

    public void setFilesrc(String filesrc) {
        this.filesrc = filesrc;
    }

    public int getIsforced() {
        return isforced;
    }

    public void setIsforced(int isforced) {
        this.isforced = isforced;
    }
}
