/*
 * Holds two strings, useragreement and privacyagreement, each with a getter and setter. Nothing
 * here loads or formats their text, and values that are never set stay null.
 */
package com.alrozo.villager.model;

public class Xieyi {
    private String useragreement;
    private String privacyagreement;

    public String getUseragreement() {
        return useragreement;
    }

    public void setUseragreement(String useragreement) {
        this.useragreement = useragreement;
    }

    public String getPrivacyagreement() {
        return privacyagreement;
    }

    public void setPrivacyagreement(String privacyagreement) {
        this.privacyagreement = privacyagreement;
    }
}
