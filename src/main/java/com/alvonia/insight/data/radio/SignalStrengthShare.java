package com.alvonia.insight.data.radio;

/**
 * Share of a day's samples in a signal strength class. Nothing in the code fills it yet.
 */
public class SignalStrengthShare {
}
