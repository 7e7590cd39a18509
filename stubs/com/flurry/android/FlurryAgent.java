package com.flurry.android;

import android.content.Context;

/**
 * Stand-in for the Flurry SDK, which is not served: see standin.PlaceholderAd. The agent keeps the api key and listener it is built with; a session starts once it is
 * built. Its release is the one the SDK's code is written for.
 */
public final class FlurryAgent {
    private static String apiKey;
    private static FlurryAgentListener listener;

    private FlurryAgent() {
    }

    public static String getReleaseVersion() {
        return "Flurry_Android_8.2.0";
    }

    public static void onStartSession(Context context) {
        if (apiKey != null && listener != null) {
            listener.onSessionStarted();
        }
    }

    public static final class Builder {
        private FlurryAgentListener listener;

        public Builder withListener(FlurryAgentListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withIncludeBackgroundSessionsInMetrics(boolean include) {
            return this;
        }

        public Builder withCaptureUncaughtExceptions(boolean capture) {
            return this;
        }

        public Builder withContinueSessionMillis(long millis) {
            return this;
        }

        public Builder withLogLevel(int level) {
            return this;
        }

        public Builder withLogEnabled(boolean enabled) {
            return this;
        }

        public void build(Context context, String apiKey) {
            FlurryAgent.apiKey = apiKey;
            FlurryAgent.listener = listener;
        }
    }
}
