package com.pritavex.core.sdk.framework;

/**
 * A set of all the throughput tests available.
 */
enum TestSize {
	/**
	 * Super micro test.
	 */
	SUPER_MICRO_TEST("100KB", 102400, 102400),

	/**
	 * Micro test.
	 */
    MICRO_TEST("250KB", 256000, 256000),

	/**
	 * Small test.
	 */
    SMALL_TEST("500KB", 256000, 512000),

	/**
	 * Medium test.
	 */
    MEDIUM_TEST("1MB", 512000, 1048576),

	/**
	 * Medium large test.
	 */
    MEDIUM_LARGE_TEST("2MB", 1048576, 2097152),

	/**
	 * Large test.
	 */
    LARGE_TEST("5MB", 1048576, 5242880),

	/**
	 * Huge test.
	 */
    HUGE_TEST("10MB", 5242880, 10485760),

	/**
	 * Massive 2010 test.
	 */
    MASSIVE_TEST2010("20MB", 10485760, 20971520),

	/**
	 * Massive 3015 test.
	 */
    MASSIVE_TEST3015("30MB", 15728640, 31457280),

	/**
	 * Massive 5025 test.
	 */
    MASSIVE_TEST5025("50MB", 26214400, 52428800),

	/**
	 * Continuous test.
	 */
    CONTINUOUS_TEST("1GB", 26214400, 1073741824);

	/**
	 * The string reference value to the throughput test.
	 */
    private final String url;

	/**
	 * The byte value for this throughput test.
	 */
    private final int byteValue;

	/**
	 * The download byte value for this throughput test.
	 */
    private final int dlByteValue;

    /**
     * Constructs a new TestSize.
	 *
	 * @param urlIn The string reference value.
	 * @param byteValueIn The byte value.
	 * @param dlByteValueIn The download byte value.
	 */
    TestSize(final String urlIn, final int byteValueIn, final int dlByteValueIn) {
        // All sizes are in bytes using powers of 1024, e.g. "1MB" is 1024 * 1024 = 1048576.
        // dlByteValue always matches the label, and byteValue is equal or smaller (LARGE_TEST:
        // 1048576 vs 5242880). "1GB" is 2^30, which still fits in an int.
        this.url = urlIn;
        this.byteValue = byteValueIn;
        this.dlByteValue = dlByteValueIn;
    }

	/**
	 * Gets the string reference value of this TestSize.
	 *
	 * @return The string reference value of this TestSize.
	 */
    protected final String getUrl() {
        // Despite its name, this is a size label such as "5MB", not an address.
        return url;
    }

	/**
	 * Gets the byte value of this TestSize.
	 *
	 * @return The byte value of this TestSize.
	 */
    protected final int getByteValue() {
        return byteValue;
    }

	/**
	 * Gets the download byte value of this TestSize.
	 *
	 * @return The download byte value of this TestSize.
	 */
    protected final int getDlByteValue() {
        return dlByteValue;
    }

	/**
	 * The number a configuration names this size by: its place in the list, from 0 for
	 * SUPER_MICRO_TEST to 10 for CONTINUOUS_TEST.
	 */
    protected final int getValue() {
        return ordinal();
    }

	/**
	 * The size a configuration number names; an unknown number gives the default size.
	 */
    protected static TestSize fromValue(final int value) {
        for (TestSize size : values()) {
            if (size.ordinal() == value) {
                return size;
            }
        }
        return BundleKeys.THROUGHPUT_TEST_SIZE;
    }
}
