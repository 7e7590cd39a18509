package com.calldorado.android.db.dao;

import java.util.Date;

/**
 * A re-engagement field the host app set for itself (Calldorado.setupDynamicReEngagementField):
 * it overrides the server's field of the same name within its own dates. Dates may be null, and
 * then the server's dates apply.
 */
public final class ReEngagementClient {

	private final String name;
	private final String packageName;
	private final String title;
	private final byte[] imageData;
	private final int type;
	private final Date startDate;
	private final Date endDate;

	public ReEngagementClient(String name, String packageName, String title, byte[] imageData, int type,
							  Date startDate, Date endDate) {
		this.name = name;
		this.packageName = packageName;
		this.title = title;
		this.imageData = imageData;
		this.type = type;
		this.startDate = startDate;
		this.endDate = endDate;
	}

	public final String getName() {
		return name;
	}

	public final String getPackageName() {
		return packageName;
	}

	public final String getTitle() {
		return title;
	}

	public final byte[] getImageData() {
		return imageData;
	}

	public final int getType() {
		return type;
	}

	public final Date getStartDate() {
		return startDate;
	}

	public final Date getEndDate() {
		return endDate;
	}

	@Override
	public final String toString() {
		return "ReEngagementClient{name=" + name + ", packageName=" + packageName + ", title=" + title
				+ ", type=" + type + ", startDate=" + startDate + ", endDate=" + endDate + "}";
	}
}
