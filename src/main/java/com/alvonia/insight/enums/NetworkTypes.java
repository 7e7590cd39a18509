package com.alvonia.insight.enums;

/**
 * Mobile network type, each with its radio generation.
 */
public enum NetworkTypes {
    Unknown(NetworkGenerations.Unknown),
    GPRS(NetworkGenerations.Gen2),
    EDGE(NetworkGenerations.Gen2),
    UMTS(NetworkGenerations.Gen3),
    HSPA(NetworkGenerations.Gen3),
    LTE(NetworkGenerations.Gen4);

    public final NetworkGenerations generation;

    NetworkTypes(NetworkGenerations generation) {
        this.generation = generation;
    }
}
