/*
 * Plain data holder for a breathing exercise. It holds an id, short and detailed step texts, a
 * melodies reference, an initial duration, info text, time steps, language, name, keywords and a
 * premium value, each with a getter and setter. Strings default to a single space, the language to
 * "en" and the ints to 0.
 */
package com.belmevik.healingsounds.model;

public class BreatheModel {
    /**
     * With these defaults, an object from the no-argument constructor has no null string fields.
     */
    String id = " ";
    String textForStep = " ";
    String textForStepDetailed = " ";
    String melodiesId = " ";
    int initDuration = 0;
    String info = " ";
    /**
     * Kept as one string; this class neither parses nor checks it.
     */
    String timeSteps = " ";
    String language = "en";
    String name = " ";
    String keywords = " ";

    /**
     * An int, not a boolean; this class assigns no meaning beyond storing the value.
     */
    int premium = 0;

    /**
     * Leaves every field at its default, for filling through the setters afterwards.
     */
    public BreatheModel() {
    }

    /**
     * Arguments follow the field declaration order exactly. Null arguments are stored as given and
     * replace the space defaults.
     */
    public BreatheModel(String id, String textForStep, String textForStepDetailed, String melodiesId, int initDuration, String info, String timeSteps, String language, String name, String keywords, int premium) {
        this.id = id;
        this.textForStep = textForStep;
        this.textForStepDetailed = textForStepDetailed;
        this.melodiesId = melodiesId;
        this.initDuration = initDuration;
        this.info = info;
        this.timeSteps = timeSteps;
        this.language = language;
        this.name = name;
        this.keywords = keywords;
        this.premium = premium;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTextForStep() {
        return textForStep;
    }

    public void setTextForStep(String textForStep) {
        this.textForStep = textForStep;
    }

    public String getTextForStepDetailed() {
        return textForStepDetailed;
    }

    public void setTextForStepDetailed(String textForStepDetailed) {
        this.textForStepDetailed = textForStepDetailed;
    }

    public String getMelodiesId() {
        return melodiesId;
    }

    public void setMelodiesId(String melodiesId) {
        this.melodiesId = melodiesId;
    }

    public int getInitDuration() {
        return initDuration;
    }

    public void setInitDuration(int initDuration) {
        this.initDuration = initDuration;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getTimeSteps() {
        return timeSteps;
    }

    public void setTimeSteps(String timeSteps) {
        this.timeSteps = timeSteps;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public int getPremium() {
        return premium;
    }

    public void setPremium(int premium) {
        this.premium = premium;
    }
}
