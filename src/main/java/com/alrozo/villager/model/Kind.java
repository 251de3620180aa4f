/*
 * Two public String fields, id and name, read and written directly.
 */
package com.alrozo.villager.model;

public class Kind {
    public String id;
    public String name;
}
