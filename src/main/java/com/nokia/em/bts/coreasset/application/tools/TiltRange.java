package com.nokia.em.bts.coreasset.application.tools;

/**
 * An antenna (by id or by name) with the tilt, or the tilt range, to give it.
 */
public class TiltRange {

    private final String antennaId;
    private final float minTilt;
    private final float maxTilt;

    public TiltRange(String antennaId, float tilt) {
        this(antennaId, tilt, tilt);
    }

    public TiltRange(String antennaId, float minTilt, float maxTilt) {
        this.antennaId = antennaId;
        this.minTilt = minTilt;
        this.maxTilt = maxTilt;
    }

    public String getAntennaId() {
        return antennaId;
    }

    public float getTilt() {
        return minTilt;
    }

    public float getMinTilt() {
        return minTilt;
    }

    public float getMaxTilt() {
        return maxTilt;
    }
}
