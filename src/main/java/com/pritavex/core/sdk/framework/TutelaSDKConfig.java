/*
 * Holds one immutable referrer string made through a nested builder; the builder starts at
 * DEFAULT_REFERRER, so builder().build() without a referrer(...) call yields that default.
 */
package com.pritavex.core.sdk.framework;

/**
 * The Tutela SDK Configuration.
 */
public class TutelaSDKConfig {

    private static final String DEFAULT_REFERRER = "thecrowd";
    private final String referrer;

    public static ConfigBuilder builder() {
        return new TutelaSDKConfig.ConfigBuilder();
    }

    private TutelaSDKConfig(String referrer) {
        this.referrer = referrer;
    }

    public String getReferrer() {
        return referrer;
    }

    public static class ConfigBuilder {
        /**
         * No null check: referrer(null) replaces the default, and build() then gives a config
         * whose getReferrer() returns null.
         */
        private String nestedReferrer = DEFAULT_REFERRER;

        public ConfigBuilder referrer(String referrer) {
            nestedReferrer = referrer;
            return this;
        }

        public TutelaSDKConfig build() {
            return new TutelaSDKConfig(nestedReferrer);
        }
    }

}
