/*
 * Holds one picture source string, with a plain getter and setter.
 */
package com.alrozo.villager.model;

public class OptionBanner {
    private String picsrc;

    public String getPicsrc() {
        return picsrc;
    }

    public void setPicsrc(String picsrc) {
        this.picsrc = picsrc;
    }
}
