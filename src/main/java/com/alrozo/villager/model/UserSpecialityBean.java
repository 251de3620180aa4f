/*
 * Holds two strings, content and introduce, each with a getter and setter that store and return it
 * unchanged; values that are never set stay null.
 */
package com.alrozo.villager.model;

public class UserSpecialityBean {
    private String content;
    private String introduce;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }
}
