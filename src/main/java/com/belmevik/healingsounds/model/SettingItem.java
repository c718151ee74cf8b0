package com.belmevik.healingsounds.model;

/**
 * One row of the Settings tab: an icon, its text and whether it shows a checkbox.
 */
public class SettingItem {

    private int icon;
    private String text;
    private boolean checkBox;

    /**
     * Rows built this way show no checkbox.
     */
    public SettingItem(int icon, String text) {
        this(icon, text, false);
    }

    public SettingItem(int icon, String text, boolean checkBox) {
        this.icon = icon;
        this.text = text;
        this.checkBox = checkBox;
    }

    public int getIcon() {
        return icon;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isCheckBox() {
        return checkBox;
    }
}
