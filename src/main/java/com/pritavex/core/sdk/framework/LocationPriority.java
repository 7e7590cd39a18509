package com.pritavex.core.sdk.framework;

/**
 * A list of the location priorities, their corresponding requestType value, and a method for
 * returning the requestType.
 */
enum LocationPriority {
	/**
	 * Use balanced power accuracy priority.
	 */
	PRIORITY_BALANCED_POWER_ACCURACY(102),

	/**
	 * Use high accuracy priority.
	 */
	PRIORITY_HIGH_ACCURACY(100),

	/**
	 * Use low power priority.
	 */
	PRIORITY_LOW_POWER(104),

	/**
	 * Use no power priority.
	 */
    PRIORITY_NO_POWER(105);

	/**
	 * The request type of this LocationPriority.
	 */
    private final int requestType;

    /**
     * Constructs a new LocationPriority.
	 *
	 * @param requestTypeIn The request type.
	 */
    LocationPriority(final int requestTypeIn) {
        // The request type values do not follow declaration order, so code needing the number must
        // call getRequestType rather than ordinal().
        this.requestType = requestTypeIn;
    }

	/**
	 * Gets the request type of this LocationPriority.
	 *
	 * @return The request type of this LocationPriority.
	 */
    protected final int getRequestType() {
        return requestType;
    }
}
