/*
 * Holds one sound's catalog data plus two extra values, a bookmark flag and an attached mix, for
 * passing between screens. RoomDBHandler reads getBookmark to choose between inserting and
 * deleting the bookmark row. After the DAO call it sets the flag and swaps the button icon on the
 * UI thread; checkBookmark sets the flag from the row count. Any field a constructor does not set
 * keeps its initializer: bookmark false, premium false, repeatable true, the rest null.
 */
package com.belmevik.healingsounds.database;

import java.io.Serializable;

public class SoundDescription implements Serializable {
    // - soundID
    // - category
    // - subCategory
    // - soundName
    // - keywords
    // - description
    // - isPremium
    // - language
    // - imageLink
    // - soundLink
    // - isRepeatable
    private String soundID;
    private String category;
    private String subCategory;
    private String soundName;
    private String keywords;
    /**
     * Boxed, but it should stay non-null, because RoomDBHandler.setBookmarkState tests it directly
     * in an if, and unboxing null there throws NullPointerException.
     */
    private Boolean isBookmark = false;
    private String description;
    private boolean isPremium;
    private String language;
    private String imageLink;
    private String soundLink;
    /**
     * Defaults to true, and only the full constructor or setIsRepeatable can turn it off; the two
     * shorter constructors always leave it true.
     */
    private boolean isRepeatable = true;
    /**
     * Serialized along with the rest, so when it is non-null, Mix must itself be Serializable or
     * writing this object throws NotSerializableException.
     */
    private Mix mix;

    public SoundDescription() { }
    /**
     * Leaves language, imageLink, soundLink and mix null, isPremium false and isRepeatable true.
     */
    public SoundDescription(String soundID, String category, String subCategory, String soundName, String keywords, String description) {
        this.soundID = soundID;
        this.category = category;
        this.subCategory = subCategory;
        this.soundName = soundName;
        this.keywords = keywords;
        this.description = description;
    }
    // FULL constructor
    public SoundDescription(String soundID, String category, String subCategory,
                            String soundName, String keywords, String description,
                            String language, String imageLink, String soundLink,
                            boolean isPremium, boolean isRepeatable) {
        this.soundID = soundID;
        this.category = category;
        this.subCategory = subCategory;
        this.soundName = soundName;
        this.keywords = keywords;
        this.description = description;
        this.isPremium = isPremium;
        this.language = language;
        this.imageLink = imageLink;
        this.soundLink = soundLink;
        this.isRepeatable = isRepeatable;

    }
    /**
     * Same as the six-argument constructor but also sets isPremium; language and both links stay
     * null.
     */
    public SoundDescription(String soundID, String category, String subCategory, String soundName, String keywords, String description, boolean isPremium) {
        this.soundID = soundID;
        this.category = category;
        this.subCategory = subCategory;
        this.soundName = soundName;
        this.keywords = keywords;
        this.description = description;
        this.isPremium = isPremium;
    }


    public String getSoundName() {
        return soundName;
    }
    public void setSoundName(String soundName) {
        this.soundName = soundName;
    }
    public String getDescription() {
        return description;
    }
    public void setDescription(String description) {
        this.description = description;
    }
    public boolean getIsRepeatable() {
        return isRepeatable;
    }
    public void setIsRepeatable(boolean repeatable) {
        isRepeatable = repeatable;
    }
    public String getKeywords() {
        return keywords;
    }
    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }
    public String getSoundLink() {
        return soundLink;
    }
    public void setSoundLink(String soundLink) {
        this.soundLink = soundLink;
    }
    public String getSoundID() {
        return soundID;
    }
    public void setSoundID(String soundID) {
        this.soundID = soundID;
    }
    public String getCategory() {
        return category;
    }
    public void setCategory(String category) {
        this.category = category;
    }
    public String getSubCategory() {
        return subCategory;
    }
    public void setSubCategory(String subCategory) {
        this.subCategory = subCategory;
    }
    /**
     * Returns the boxed flag as stored, which is false until a bookmark check or toggle sets it.
     */
    public Boolean getBookmark() {
        return isBookmark;
    }
    public void setBookmark(Boolean bookmark) {
        isBookmark = bookmark;
    }
    public boolean getIsPremium() {
        return isPremium;
    }
    public void setIsPremium(boolean premium) {
        isPremium = premium;
    }
    public String getLanguage() {
        return language;
    }
    public void setLanguage(String language) {
        this.language = language;
    }
    public String getImageLink() {
        return imageLink;
    }
    public void setImageLink(String imageLink) {
        this.imageLink = imageLink;
    }
    public Mix getMix() {
        return mix;
    }
    public void setMix(Mix mix) {
        this.mix = mix;
    }
}
