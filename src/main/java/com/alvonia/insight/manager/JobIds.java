package com.alvonia.insight.manager;

/**
 * Ids of the jobs the SDK schedules.
 */
public class JobIds {

    public static final int INSIGHT_JOB_ID = 0x1A5101;
    public static final int CONNECTIVITY_JOB_ID = 0x1A5102;
}
