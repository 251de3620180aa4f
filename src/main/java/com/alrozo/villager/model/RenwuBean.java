/*
 * Plain data holder with an int id, type and iscom and a String title and money, where each getter
 * and setter only reads or writes its field and nothing is validated.
 */
package com.alrozo.villager.model;

public class RenwuBean {
    private int id;
    private int type;
    private String title;
    /**
     * Money is kept as text, so any parsing or number formatting is left to the code that reads
     * it.
     */
    private String money;
    private int iscom;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getIscom() {
        return iscom;
    }

    public void setIscom(int iscom) {
        this.iscom = iscom;
    }
}
