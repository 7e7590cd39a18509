/*
 * Holds a test profile's label, limit and timeout, filled once in the constructor from a TestSize
 * constant and read through three getters.
 */
package com.pritavex.core.sdk.framework;

/**
 * Copies the label, limit and timeout from the TestSize constant named like the given
 * TestSize. timeoutSeconds comes from getDlByteValue() as it stands.
 */
class TestProfile {
    /**
     * Every branch of the constructor assigns all three fields, so these initial values never
     * survive construction.
     */
    private String label = "";
    private int limit = 0;
    private int timeoutSeconds = 0;

    protected TestProfile(TestSize testSize) {
        // Each named case reads the constant equal to testSize, so it yields the same values as
        // the default branch would; a null testSize makes the switch throw NullPointerException
        // before any field is set.
        switch (testSize) {
            case MICRO_TEST:
                // The label comes from getUrl and the limit from getByteValue.
                this.label = TestSize.MICRO_TEST.getUrl();
                this.limit = TestSize.MICRO_TEST.getByteValue();
                this.timeoutSeconds = TestSize.MICRO_TEST.getDlByteValue();
                break;
            case SMALL_TEST:
                this.label = TestSize.SMALL_TEST.getUrl();
                this.limit = TestSize.SMALL_TEST.getByteValue();
                this.timeoutSeconds = TestSize.SMALL_TEST.getDlByteValue();
                break;
            case MEDIUM_TEST:
                this.label = TestSize.MEDIUM_TEST.getUrl();
                this.limit = TestSize.MEDIUM_TEST.getByteValue();
                this.timeoutSeconds = TestSize.MEDIUM_TEST.getDlByteValue();
                break;
            case MEDIUM_LARGE_TEST:
                this.label = TestSize.MEDIUM_LARGE_TEST.getUrl();
                this.limit = TestSize.MEDIUM_LARGE_TEST.getByteValue();
                this.timeoutSeconds = TestSize.MEDIUM_LARGE_TEST.getDlByteValue();
                break;
            case LARGE_TEST:
                this.label = TestSize.LARGE_TEST.getUrl();
                this.limit = TestSize.LARGE_TEST.getByteValue();
                this.timeoutSeconds = TestSize.LARGE_TEST.getDlByteValue();
                break;
            case HUGE_TEST:
                this.label = TestSize.HUGE_TEST.getUrl();
                this.limit = TestSize.HUGE_TEST.getByteValue();
                this.timeoutSeconds = TestSize.HUGE_TEST.getDlByteValue();
                break;
            case CONTINUOUS_TEST:
                this.label = TestSize.CONTINUOUS_TEST.getUrl();
                this.limit = TestSize.CONTINUOUS_TEST.getByteValue();
                this.timeoutSeconds = TestSize.CONTINUOUS_TEST.getDlByteValue();
                break;
            case MASSIVE_TEST2010:
                this.label = TestSize.MASSIVE_TEST2010.getUrl();
                this.limit = TestSize.MASSIVE_TEST2010.getByteValue();
                this.timeoutSeconds = TestSize.MASSIVE_TEST2010.getDlByteValue();
                break;
            case MASSIVE_TEST3015:
                this.label = TestSize.MASSIVE_TEST3015.getUrl();
                this.limit = TestSize.MASSIVE_TEST3015.getByteValue();
                this.timeoutSeconds = TestSize.MASSIVE_TEST3015.getDlByteValue();
                break;
            case MASSIVE_TEST5025:
                this.label = TestSize.MASSIVE_TEST5025.getUrl();
                this.limit = TestSize.MASSIVE_TEST5025.getByteValue();
                this.timeoutSeconds = TestSize.MASSIVE_TEST5025.getDlByteValue();
                break;
            // Any other type copies its own label and numbers.
            default:
                // Covers any constant that has no case of its own.
                this.label = testSize.getUrl();
                this.limit = testSize.getByteValue();
                this.timeoutSeconds = testSize.getDlByteValue();
                break;
        }
    }

    /**
     * Returns the getUrl value of the TestSize given at construction.
     */
    String getLabel() {
        return this.label;
    }

    /**
     * Returns the getByteValue value of that TestSize.
     */
    protected int getLimit() {
        return this.limit;
    }

    protected int getTimeoutSeconds() {
        return this.timeoutSeconds;
    }

}
