/*
 * Serializable pair of a numeric star code and its display name, kept in plain fields with getters
 * and setters.
 */
package com.dalnetra.app.evaluate.bean;

import java.io.Serializable;

public class CommentStarBean implements Serializable {
    private int StarCode;
    private String StarName;

    public int getStarCode() {
        return StarCode;
    }

    public String getStarName() {
        return StarName;
    }

    public void setStarCode(int starCode) {
        StarCode = starCode;
    }

    public void setStarName(String starName) {
        StarName = starName;
    }
}
