/*
 * Serializable pair of unitcode and name strings with plain accessors, so it can be passed
 * wherever a Serializable is accepted, such as an Intent extra.
 */
package com.alrozo.villager.model;

import java.io.Serializable;

public class Unit implements Serializable {
    private String unitcode;
    private String name;

    public String getUnitcode() {
        return unitcode;
    }

    public void setUnitcode(String unitcode) {
        this.unitcode = unitcode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
