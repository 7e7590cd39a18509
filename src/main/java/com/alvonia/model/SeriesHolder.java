/*
 * Wrapper around a Series reference whose public field lets the held series be replaced.
 */
package com.alvonia.model;

public class SeriesHolder
{
    public Series series;

    public SeriesHolder(Series series)
    {
        this.series = series;
    }
}
