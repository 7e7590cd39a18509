/*
 * Holds one scraped contact candidate parsed from JSON: address fields, source names, three timing
 * and iteration counts, and lists of names, phone numbers and urls. fromJson reads each key in its
 * own try block, so a missing or wrongly typed key leaves only that field at its default of "", 0
 * or an empty list. The list getters hand back the internal lists themselves, so a caller's
 * changes show up in this object. toString prints the address fields, phone numbers and urls.
 */
package com.calldorado.data;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ContactScraping implements Serializable {

	private String name = "";
	private String street = "";
	private String streetNo = "";
	private String state = "";
	private String zip = "";
	private String city = "";
	private String country = "";
	private String countryCode = "";

	/**
	 * These counts stay 0 when fromJson finds no matching key.
	 */
	private int scrapIterations = 0;
	private int datasourceTime = 0;
	private int scrapTime = 0;
	private String sourceNames = "";

	private ArrayList<String> firstNames = new ArrayList<String>();
	private ArrayList<String> lastNames = new ArrayList<String>();
	private ArrayList<String> fullNames = new ArrayList<String>();

	/**
	 * Returns the live list filled from the "fullname" array; it is empty if that array was
	 * absent.
	 */
	public ArrayList<String> getFullNames() {
		return fullNames;
	}

	private ArrayList<String> phoneNumbers = new ArrayList<String>();
	private ArrayList<String> urls = new ArrayList<String>();

	@Override
	public final String toString() {

		final StringBuilder sb = new StringBuilder();
		sb.append("ContactScraping [");
		sb.append("name=").append(name);
		sb.append(", street=").append(street);
		sb.append(", street_no=").append(streetNo);
		sb.append(", state=").append(state);
		sb.append(", zip=").append(zip);
		sb.append(", city=").append(city);
		sb.append(", country=").append(country);
		sb.append(", country_code=").append(countryCode);

		sb.append(", phonenumbers=");
		// Each number is followed by " , ", so ["1","2"] prints "1 , 2 , ". The urls below are
		// joined with no separator, so ["a","b"] prints "ab".
		for (String nb : phoneNumbers) {
			sb.append(nb).append(" , ");
		}
		sb.append(", urls=");
		for (String url : urls) {
			sb.append(url);
		}

		return sb.toString();
	}

	public static ContactScraping fromJson(JSONObject json) {
		final ContactScraping contactSrapingCandidate = new ContactScraping();

		JSONObject nameObject;
		try {
			contactSrapingCandidate.street = json.getString("street");
		} catch (JSONException e) {
			/* field not provided in json */
		}

		try {
			contactSrapingCandidate.streetNo = json.getString("street_no");
		} catch (JSONException e) {
			/* field not provided in json */
		}

		try {
			contactSrapingCandidate.city = json.getString("city");
		} catch (JSONException e) {
			/* field not provided in json */
		}

		try {
			contactSrapingCandidate.zip = json.getString("zip");
		} catch (JSONException e) {
			/* field not provided in json */
		}

		try {
			contactSrapingCandidate.state = json.getString("state");
		} catch (JSONException e) {
			/* field not provided in json */
		}

		try {
			contactSrapingCandidate.country = json.getString("country");
		} catch (JSONException e) {
			/* field not provided in json */
		}
		try {
			contactSrapingCandidate.sourceNames = json.getString("source_names");
		} catch (JSONException e) {
			/* field not provided in json */
		}

		try {
			// getInt fails for a value that is neither a number nor coercible to one, and the
			// count then stays 0.
			contactSrapingCandidate.scrapTime = json.getInt("scrap_time");
		} catch (JSONException e) {
			/* field not provided in json */
		}

		try {
			contactSrapingCandidate.scrapIterations = json.getInt("scrap_iterations");
		} catch (JSONException e) {
			/* field not provided in json */
		}

		try {
			contactSrapingCandidate.datasourceTime = json.getInt("datasource_time");
		} catch (JSONException e) {
			/* field not provided in json */
		}

		try {
			contactSrapingCandidate.countryCode = json.getString("country_code");
		} catch (JSONException e) {
			/* field not provided in json */
		}


		// The three name arrays share one try block and are read in the order firstname, lastname,
		// fullname. If "lastname" is missing, first names already read are kept but last and full
		// names stay empty. If "firstname" is missing, none of the three is read. A missing "name"
		// object leaves all three empty.
		try {
			nameObject = json.getJSONObject("name");

			final JSONArray firstnameArray = nameObject.getJSONArray("firstname");
			JSONArray fullnameArray;
			for (int i = 0; i < firstnameArray.length(); i++) {
				contactSrapingCandidate.firstNames.add(firstnameArray.getString(i));
			}

			final JSONArray lastNamesArray = nameObject.getJSONArray("lastname");
			for (int i = 0; i < lastNamesArray.length(); i++) {
					contactSrapingCandidate.lastNames.add(lastNamesArray.getString(i));
			}

			fullnameArray = nameObject.getJSONArray("fullname");
			for (int i = 0; i < fullnameArray.length(); i++) {
				contactSrapingCandidate.fullNames.add(fullnameArray.getString(i));
			}

		} catch (JSONException e) {
			/* field not provided in json */
		}


		// Phone numbers and urls each have their own try block, so they are read even when the
		// name block failed.
		try {
			final JSONArray phonenumberArray = json.getJSONArray("phone_numbers");
			for (int i = 0; i < phonenumberArray.length(); i++) {
				contactSrapingCandidate.phoneNumbers.add(phonenumberArray.getString(i));
			}
		} catch (JSONException e) {
			/* field not provided in json */
		}

		try {
			final JSONArray urlsArray = json.getJSONArray("urls");
			for (int i = 0; i < urlsArray.length(); i++) {
				contactSrapingCandidate.urls.add(urlsArray.getString(i));
			}
		} catch (JSONException e) {
			/* field not provided in json */
		}

		return contactSrapingCandidate;
	}

	final public String getStreet() {
		return street;
	}

	final public String getStreetNo() {
		return streetNo;
	}

	final public String getState() {
		return state;
	}

	final public String getZip() {
		return zip;
	}

	final public String getCity() {
		return city;
	}

	final public String getCountry() {
		return country;
	}

	/**
	 * Returns the internal list, not a copy.
	 */
	final public ArrayList<String> getPhoneNumbers() {
		return phoneNumbers;
	}

	public int getScrapIterations() {
		return scrapIterations;
	}

	public int getDatasourceTime() {
		return datasourceTime;
	}

	public int getScrapTime() {
		return scrapTime;
	}

	public String getSourceNames() {
		return sourceNames;
	}
}
