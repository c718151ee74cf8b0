/*
 * Holds one category card: a name, three resource ids (background, icon, big icon) and a keyword
 * list. It can be built from three separate ints or from an array that packs them in that order.
 */
package com.belmevik.healingsounds.model;

import java.util.ArrayList;

public class MainCardModel {

    private String categoryName;

    private int categoryBackground;

    private int categoryIcon;

    private int categoryBigIcon;

    /**
     * Stored by reference, not copied, so later changes the caller makes to the list show up here.
     */
    private ArrayList<String> keywords;

    public MainCardModel(String categoryName, int categoryBackground, int categoryIcon, int categoryBigIcon, ArrayList<String> keywords) {
        this.categoryName = categoryName;
        this.categoryBackground = categoryBackground;
        this.categoryIcon = categoryIcon;
        this.categoryBigIcon = categoryBigIcon;
        this.keywords = keywords;
    }

    /**
     * The array must hold at least three non-null entries. For example {bg, icon, big} fills
     * background, icon and big icon in that order. A shorter array throws
     * ArrayIndexOutOfBoundsException, and a null entry throws NullPointerException when it is
     * unboxed.
     */
    public MainCardModel(String categoryName, Integer[] resources, ArrayList<String>keywords) {
        this.categoryName = categoryName;
        this.categoryBackground = resources[0];
        this.categoryIcon = resources[1];
        this.categoryBigIcon = resources[2];
        this.keywords = keywords;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getCategoryBackground() {
        return categoryBackground;
    }

    public void setCategoryBackground(int categoryBackground) {
        this.categoryBackground = categoryBackground;
    }

    public int getCategoryIcon() {
        return categoryIcon;
    }

    public void setCategoryIcon(int categoryIcon) {
        this.categoryIcon = categoryIcon;
    }

    /**
     * Returns the stored list itself, so callers can change the card's keywords in place.
     */
    public ArrayList<String> getKeywords() {
        return keywords;
    }

    public void setKeywords(ArrayList<String> keywords) {
        this.keywords = keywords;
    }

    public int getCategoryBigIcon() {
        return categoryBigIcon;
    }

    public void setCategoryBigIcon(int categoryBigIcon) {
        this.categoryBigIcon = categoryBigIcon;
    }
}
