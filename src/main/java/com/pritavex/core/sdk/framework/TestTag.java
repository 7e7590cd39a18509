package com.pritavex.core.sdk.framework;

/**
 * Tags identifying test types.
 *
 */
enum TestTag {
    /**
     * Declaration order fixes ordinals; append new tags at the end.
     */
    PassiveTAG,
    ResponseTAG,
    ThroughputTAG
}
