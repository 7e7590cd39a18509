/*
 * Models one re-engagement entry: a type, id, name, message text, a prefix path read from the
 * "url" key, an optional banner as raw bytes, a start-end interval, a list id and two integer ids.
 * Instances come from the full constructor, from the no-arg constructor as a default with an open
 * interval, or from fromJson, which starts from that default and overwrites each field whose key
 * is present and readable. equals and hashCode use the same ten fields, so equal entries hash
 * alike.
 */
package com.calldorado.data;

import android.util.Base64;

import com.calldorado.android.Logger2;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class ReEngagement implements Serializable {

	private static final long serialVersionUID = -2461977859044109630L;

	private static final String TAG = ReEngagement.class.getSimpleName();

	/**
	 * fromJson maps the strings "static-text", "static-banner", "dynamic-text" and
	 * "dynamic-banner" to these, matched ignoring case.
	 */
	public static enum ReEngagementType {
		STATIC_TEXT,
		STATIC_BANNER,
		DYNAMIC_TEXT,
		DYNAMIC_BANNER
	}

	private ReEngagementType type;

	private String id;

	private String name;

	private byte[] banner;

	private String prefixPath;

	private String message;

	/**
	 * Two elements: the start at index 0 and the end at index 1.
	 */
	private Date[] reEngagementInterval;

	private String listId;

	/**
	 * Set only by fromJson from "image-id"; both constructors leave it at 0.
	 */
	private int imageId;

	private int iconNumber;

	public ReEngagement(String id, String name, ReEngagementType type, byte[] bitmapAsByteArray,
						String prefixPath, String message,
						Date start, Date end, String list_id, int iconNumber) {
		this.type = type;
		this.id = id;
		this.name = name;
		this.banner = bitmapAsByteArray;
		this.message = message;
		this.prefixPath = prefixPath;

		// Sorts the two dates so index 0 holds the earlier: for start 10 ms and end 5 ms the
		// interval is [5, 10], and equal dates give two copies of the same time. New Date objects
		// are built, so later changes to the arguments do not reach this entry.
		reEngagementInterval = new Date[2];
		// the older date should be the first
		reEngagementInterval[0] = new Date(start.before(end) ? start
				.getTime() : end.getTime());
		reEngagementInterval[1] = new Date(start.after(end) ? start
				.getTime() : end.getTime());

		listId = list_id;

		this.iconNumber = iconNumber;
	}

	/**
	 * The interval runs from the earliest to the latest representable Date, so any date falls
	 * within it; iconNumber and imageId stay 0 and banner stays null.
	 */
	public ReEngagement() {
		type = ReEngagementType.STATIC_TEXT;
		id = "";
		name = "";
		banner = null;
		message = "";
		prefixPath = "";
		reEngagementInterval = new Date[2];
		reEngagementInterval[0] = new Date(Long.MIN_VALUE);
		reEngagementInterval[1] = new Date(Long.MAX_VALUE);
		listId = "";
	}

	public final String getName() {
		return name;
	}

	public final ReEngagementType getType() {
		return type;
	}

	public final byte[] getBanner() {
		return banner;
	}

	/**
	 * An empty array counts as no banner, the same as null.
	 */
	public final boolean hasBanner() {
		return banner != null && banner.length > 0;
	}

	public final String getId() {
		return id;
	}

	public final String getPrefixPath() {
		return prefixPath;
	}

	public final String getMessage() {
		return message;
	}

	public final Date getStartDate() {
		return reEngagementInterval[0];
	}

	public final Date getEndDate() {
		return reEngagementInterval[1];
	}

	public final String getListId() {
		return listId;
	}

	public final int getIconNumber() {
		return iconNumber;
	}

	@SuppressWarnings("checkstyle:NeedBraces")
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		// Comparing runtime classes means a subclass instance never equals a plain ReEngagement.
		if (o == null || getClass() != o.getClass()) return false;

		ReEngagement that = (ReEngagement) o;

		if (imageId != that.imageId) return false;
		if (iconNumber != that.iconNumber) return false;
		if (type != that.type) return false;
		if (id != null ? !id.equals(that.id)
				: that.id != null) return false;
		if (name != null ? !name.equals(that.name)
				: that.name != null) return false;
		if (!Arrays.equals(banner, that.banner)) return false;
		if (prefixPath != null ? !prefixPath.equals(that.prefixPath) : that.prefixPath != null)
			return false;
		if (message != null ? !message.equals(that.message)
				: that.message != null) return false;

		// Arrays.equals compares the two dates element by element by their millisecond values.
		if (!Arrays.equals(reEngagementInterval, that.reEngagementInterval)) return false;
		return listId != null ? listId.equals(that.listId) : that.listId == null;
	}

	@Override
	public int hashCode() {
		int result = type != null ? type.hashCode() : 0;
		result = 31 * result + (id != null ? id.hashCode() : 0);
		result = 31 * result + (name != null ? name.hashCode() : 0);
		result = 31 * result + Arrays.hashCode(banner);
		result = 31 * result + (prefixPath != null ? prefixPath.hashCode() : 0);
		result = 31 * result + (message != null ? message.hashCode() : 0);
		result = 31 * result + Arrays.hashCode(reEngagementInterval);
		result = 31 * result + (listId != null ? listId.hashCode() : 0);
		result = 31 * result + imageId;
		result = 31 * result + iconNumber;
		return result;
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder("ReEngagement{");
		sb.append("type=").append(type);
		sb.append(", id='").append(id).append('\'');
		sb.append(", name='").append(name).append('\'');
		// Prints only whether banner bytes exist, not their contents.
		sb.append(", bitmapAsByteArray=").append((banner != null && banner.length > 0) ?
				"PNG" : "null");
		sb.append(", prefixPath='").append(prefixPath).append('\'');
		sb.append(", message='").append(message).append('\'');
		sb.append(", reEngagementInterval=").append(Arrays.toString(reEngagementInterval));
		sb.append(", list_id='").append(listId).append('\'');
		sb.append(", image_id=").append(imageId);
		sb.append(", icon_number=").append(iconNumber);
		sb.append('}');
		return sb.toString();
	}

	/**
	 * listID is stored as given before any parsing. Keys are read one at a time; an absent or
	 * mistyped key keeps the default from the no-arg constructor, and an unrecognised "type"
	 * string keeps STATIC_TEXT.
	 */
	public static ReEngagement fromJson(JSONObject jsonObject, String listID) {
		Logger2.logDebug(TAG, "ReEngagement JSON: " + jsonObject);
		ReEngagement engagement = new ReEngagement();

		engagement.listId = listID;
		try {
			engagement.name = jsonObject.getString("name");
		}
		catch (JSONException exp) {
		}
		try {
			String re_eng_type = jsonObject.getString("type");
			if (re_eng_type.equalsIgnoreCase("static-text")) {
				engagement.type = ReEngagementType.STATIC_TEXT;
			}
			else if (re_eng_type.equalsIgnoreCase("static-banner")) {
				engagement.type = ReEngagementType.STATIC_BANNER;
			}
			else if (re_eng_type.equalsIgnoreCase("dynamic-text")) {
				engagement.type = ReEngagementType.DYNAMIC_TEXT;
			}
			else if (re_eng_type.equalsIgnoreCase("dynamic-banner")) {
				engagement.type = ReEngagementType.DYNAMIC_BANNER;
			}
		}
		catch (JSONException exp) {
		}
		try {
			engagement.id = jsonObject.getString("id");
		}
		catch (JSONException exp) {
		}
		try {
			engagement.message = jsonObject.getString("text");
		}
		catch (JSONException exp) {
		}
		try {
			engagement.prefixPath = jsonObject.getString("url");
		}
		catch (JSONException exp) {
		}
		try {
			engagement.imageId = jsonObject.getInt("image-id");
		}
		catch (JSONException exp) {
			Logger2.logDebug(TAG, "Exception in trying to set image id");
		}
		try {
			engagement.iconNumber = jsonObject.getInt("icon-number");
		}
		catch (JSONException exp) {
			Logger2.logDebug(TAG, "Exception in trying to set icon-number");
		}
		try {
			// Both dates are parsed with the default locale's date format and stored as parsed,
			// without the reordering the full constructor does.
			engagement.reEngagementInterval = new Date[]{
					DateFormat.getDateInstance().parse(jsonObject.getString("start")),
					DateFormat.getDateInstance().parse(jsonObject.getString("end"))
			};
		}
		catch (JSONException | ParseException exp) {
			// If either date is missing or unparsable, both are replaced by the open interval, so
			// a valid start is not kept on its own.
			engagement.reEngagementInterval = new Date[]{new Date(Long.MIN_VALUE), new Date(Long.MAX_VALUE)};
		}
		try {
			// The banner arrives as Base64 text and is stored decoded as bytes.
			engagement.banner = Base64.decode(jsonObject.getString("banner"), Base64.DEFAULT);
		}
		catch (JSONException exp) {
		}

		return engagement;
	}

}
