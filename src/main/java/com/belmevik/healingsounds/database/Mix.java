/*
 * Serializable holder for one saved mix; only the id can change after construction, through
 * setMix_id.
 */
package com.belmevik.healingsounds.database;

import java.io.Serializable;

/**
 * A saved mix: the main sound, the layered sounds and their volumes, as comma separated lists.
 */
public class Mix implements Serializable {

    /**
     * Zero until setMix_id assigns it, since the constructor takes no id.
     */
    private long mix_id;

    private String mixName;
    private String soundID;
    private String additionalSoundsId;
    private int volume;
    /**
     * ListPopulator parses each entry with Integer.parseInt, so every entry must be an integer at
     * the same index as its id in additionalSoundsId.
     */
    private String volumes;

    public Mix(String mixName, String soundID, String additionalSoundsId, int volume, String volumes) {
        this.mixName = mixName;
        this.soundID = soundID;
        this.additionalSoundsId = additionalSoundsId;
        this.volume = volume;
        this.volumes = volumes;
    }

    public long getMix_id() {
        return mix_id;
    }

    public void setMix_id(long mix_id) {
        this.mix_id = mix_id;
    }

    public String getMixName() {
        return mixName;
    }

    public String getSoundID() {
        return soundID;
    }

    public String getAdditionalSoundsId() {
        return additionalSoundsId;
    }

    public int getVolume() {
        return volume;
    }

    public String getVolumes() {
        return volumes;
    }
}
