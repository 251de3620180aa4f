/*
 * Plain holder of three strings, content, questionimg and feedtime, with getters and setters that
 * pass each value through unchanged.
 */
package com.alrozo.villager.model;

public class WentifankuiList {
    private String content;
    private String questionimg;
    /**
     * This is stored as text, so no date parsing or checking happens here.
     */
    private String feedtime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getQuestionimg() {
        return questionimg;
    }

    public void setQuestionimg(String questionimg) {
        this.questionimg = questionimg;
    }

    public String getFeedtime() {
        return feedtime;
    }

    public void setFeedtime(String feedtime) {
        this.feedtime = feedtime;
    }
}
