package com.calldorado.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Postal address with optional coordinates. Any field may be null, and the static helpers accept a
 * null Address.
 */
public class Address implements Serializable {

	private String street = null;
	private String streetNo = null;
	private String city = null;
	private String zip = null;
	private String state = null;
	private String country = null;
	private String latitude = null;
	private String longitude = null;
	private String postbox = null;
	private String countryIso = null;

	public Address() {
	}

	final public String getStreet() {
		return street;
	}

	final public void setStreet(String street) {
		this.street = street;
	}

	final public String getStreetNo() {
		return streetNo;
	}

	final public void setStreetNo(String streetNo) {
		this.streetNo = streetNo;
	}

	final public String getCity() {
		return city;
	}

	final public void setCity(String city) {
		this.city = city;
	}

	final public String getState() {
		return state;
	}

	final public void setState(String state) {
		this.state = state;
	}

	final public String getZip() {
		return zip;
	}

	final public void setZip(String zip) {
		this.zip = zip;
	}

	final public String getCountry() {
		return country;
	}

	final public void setCountry(String country) {
		this.country = country;
	}

	final public void setPostbox(String postbox) {
		this.postbox = postbox;
	}

	final public void setCountryIso(String countryIso) {
		this.countryIso = countryIso;
	}

	public static String streetOf(Address address) {
		if ((address != null) && (address.street != null))
			return address.street;
		return null;
	}

	public static String streetNoOf(Address address) {
		if ((address != null) && (address.streetNo != null))
			return address.streetNo;
		return null;
	}

	/**
	 * Joins zip and city with a single space only when both are set. For example, "12345" and
	 * "Springfield" give "12345 Springfield". The result is "" for a null address or when both are
	 * null, and never null.
	 */
	public static String zipAndCity(Address address) {
		String s = "";
		if (address != null) {
			if (address.zip != null) {
				s = address.zip;
			}

			if (address.city != null) {
				if ((s != null) && (s.length() > 0)) {
					s = s + " ";
				}
				s = s + address.city;
			}
		}
		return s;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("Address [");
		sb.append("street=").append(street);
		sb.append(", street_no=").append(streetNo);
		sb.append(", city=").append(city);
		sb.append(", zip=").append(zip);
		sb.append(", state=").append(state);
		sb.append(", country=").append(country);
		sb.append(", latitude=").append(latitude);
		sb.append(", longitude=").append(longitude);
		sb.append(", postbox=").append(postbox);
		sb.append("]");
		return sb.toString();
	}

	/**
	 * Each key is read in its own try, so a missing key leaves only that field null and the rest
	 * are still read. countryIso comes from the key "country-iso".
	 */
	public static Address fromJson(JSONObject json) {
		final Address address = new Address();
		try {
			address.street = json.getString("street");
		} catch (JSONException e) {
			// field not provided in json
		}
		try {
			address.streetNo = json.getString("street_no");
		} catch (JSONException e) {
			// field not provided in json
		}
		try {
			address.city = json.getString("city");
		} catch (JSONException e) {
			// field not provided in json
		}
		try {
			address.zip = json.getString("zip");
		} catch (JSONException e) {
			// field not provided in json
		}
		try {
			address.state = json.getString("state");
		} catch (JSONException e) {
			// field not provided in json
		}
		try {
			address.country = json.getString("country");
		} catch (JSONException e) {
			// field not provided in json
		}
		try {
			address.latitude = json.getString("latitude");
		} catch (JSONException e) {
			// field not provided in json
		}
		try {
			address.longitude = json.getString("longitude");
		} catch (JSONException e) {
			// field not provided in json
		}
		try {
			address.postbox = json.getString("postbox");
		} catch (JSONException e) {
			// field not provided in json
		}
		try {
			address.countryIso = json.getString("country-iso");
		} catch (JSONException e) {
			// field not provided in json
		}
		return address;
	}

	/**
	 * The address must not be null. put with a null value removes the key, so null fields are left
	 * out of the JSON.
	 */
	public static JSONObject toJson(Address address) {
		final JSONObject json = new JSONObject();
		try {
			json.put("street", address.street);
		} catch (JSONException e) {
			// field could not be added to json
		}
		try {
			json.put("street_no", address.streetNo);
		} catch (JSONException e) {
			// field could not be added to json
		}
		try {
			json.put("city", address.city);
		} catch (JSONException e) {
			// field could not be added to json
		}
		try {
			json.put("zip", address.zip);
		} catch (JSONException e) {
			// field could not be added to json
		}
		try {
			json.put("state", address.state);
		} catch (JSONException e) {
			// field could not be added to json
		}
		try {
			json.put("country", address.country);
		} catch (JSONException e) {
			// field could not be added to json
		}
		try {
			json.put("latitude", address.latitude);
		} catch (JSONException e) {
			// field could not be added to json
		}
		try {
			json.put("longitude", address.longitude);
		} catch (JSONException e) {
			// field could not be added to json
		}
		try {
			json.put("postbox", address.postbox);
		} catch (JSONException e) {
			// field could not be added to json
		}
		try {
			json.put("country-iso", address.countryIso);
		} catch (JSONException e) {
			// field could not be added to json
		}
		return json;
	}
}
