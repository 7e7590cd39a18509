package com.calldorado.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Banner response
 * 
 *
 */
public final class BannerResponse  implements Serializable {

	/**
	 * Re-engagement campaign id
	 */
	private String reId = "0";

	private static final long serialVersionUID = 1620672609955364060L;
	private ArrayList <ReEngagement> banners = new ArrayList<ReEngagement>();

	/**
	 * Equality and hash use only banners, so two responses with different reId values compare
	 * equal.
	 */
	@Override
	public final boolean equals(Object object) {
		if (this == object) return true;
		if (object == null || getClass() != object.getClass()) return false;

		BannerResponse that = (BannerResponse) object;

		if (!banners.equals(that.banners)) return false;

		return true;
	}

	@Override
	public final int hashCode() {
		return banners.hashCode();
	}

	/**
	 * Returns the list of banners.
	 *
	 * @return the list of banners
	 */
	public final List<ReEngagement> getBanners() {
		return banners;
	}

	/**
	 * Returns a re-engagement campaign id.
	 *
	 * @return the reEngagement campaign id
	 */
	public final String getReId() {
		return reId;
	}


	/**
	 * Converts from a Json Object to a BannerResponse
	 *
	 * @param json Json Object to be converted
	 *
	 * @return The converted BannerResponse instance
	 */
	public static BannerResponse fromJson(JSONObject json) {

		BannerResponse instance = new BannerResponse();

		//Get reId
		int ret = -1;
		// reId becomes "" when "reid" is missing, replacing the "0" default.
		String reId = "";
		try {
			// ret stays -1 when the key is missing or not a number.
			ret = json.getInt("ret");
		} catch (JSONException e) {
		}

		try {
			reId = json.getString("reid");
		} catch (JSONException e) {
		}
		instance.reId = reId;

		// Banners are read only when ret is 0 and a reid is present. Otherwise the list stays
		// empty.
		if(ret == 0 && !reId.isEmpty()) {
			JSONArray array = null;
			try {
				array = json.getJSONArray("banner");

				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						// Each banner gets this response's reId. A non-object element ends
						// parsing, keeping the banners read before it.
						ReEngagement b = ReEngagement.fromJson(array.getJSONObject(i), reId);
						instance.banners.add(b);

					}
				}
			} catch (JSONException e) {}
		}

		return instance;
	}


}
