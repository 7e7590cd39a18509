package internal;

import com.alvonia.insight.InsightConfig;

/**
 * The host's configuration for the latency test SDK. The host's own values are not in the code:
 * the defaults of InsightConfig stand.
 */
public class P3Config {

    public static final InsightConfig CONFIG = new InsightConfig();
}
