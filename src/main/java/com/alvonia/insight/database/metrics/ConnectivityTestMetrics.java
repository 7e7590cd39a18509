/*
 * Holds test counts, successful counts and success rates for mobile and Wi-Fi; nothing here
 * derives the rates from the counts.
 */
package com.alvonia.insight.database.metrics;

public class ConnectivityTestMetrics {
	public long numberOfTestsMobile;
	public long numberOfTestsSucessfulMobile;
	public double successRateMobile;
	public long numberOfTestsWiFi;
	public long numberOfTestsSucessfulWiFi;
	public double successRateWiFi;
}
