/*
 * Serializable record of eleven string fields (id, name, phone, password, token, code, title,
 * hamletid, hamletname, indate and money) and two int fields. Each accessor only reads or writes
 * its own field, so nothing is validated or derived. Strings that are never set stay null, and the
 * two ints default to 0.
 */
package com.alrozo.villager.model;

import java.io.Serializable;

public class User implements Serializable {
    /**
     * The id is held as a String, so compare ids with equals rather than ==.
     */
    private String id;
    private String name;
    private String phone;
    private String password;
    private String token;
    private String code;
    private String title;
    private String hamletid;
    private String hamletname;
    /**
     * This is plain text with no date parsing, so any format the caller stores is kept as given.
     */
    private String indate;
    /**
     * Money is text, not a number, so parse it before doing any arithmetic.
     */
    private String money;
    /**
     * This int stays 0 until it is set, so an unset value can't be told apart from a real 0.
     */
    private int villagestate;
    /**
     * As with villagestate, 0 is both the default and a possible stored value.
     */
    private int specialyType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHamletid() {
        return hamletid;
    }

    public void setHamletid(String hamletid) {
        this.hamletid = hamletid;
    }

    public String getHamletname() {
        return hamletname;
    }

    public void setHamletname(String hamletname) {
        this.hamletname = hamletname;
    }

    public String getIndate() {
        return indate;
    }

    public void setIndate(String indate) {
        this.indate = indate;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public int getVillagestate() {
        return villagestate;
    }

    public void setVillagestate(int villagestate) {
        this.villagestate = villagestate;
    }

    public int getSpecialyType() {
        return specialyType;
    }

    public void setSpecialyType(int specialyType) {
        this.specialyType = specialyType;
    }
}
