package com.alvonia.insight.data;

import java.io.Serializable;

/**
 * A device location; an empty object (all zero, no provider) stands for no known location.
 */
public class LocationInfo implements Serializable, Cloneable {

    public double Latitude;
    public double Longitude;
    public float Accuracy;
    public String Provider = "";

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
