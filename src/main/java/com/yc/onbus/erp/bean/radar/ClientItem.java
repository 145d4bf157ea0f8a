package com.yc.onbus.erp.bean.radar;

/**
 * One client row of the radar "add up" list: avatar, name, score (shown as the AI deal rate) and
 * a label.
 */
public class ClientItem {

    private String avatarUrl;
    private String name;
    private String score;
    private String label;

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }
}
