/*
 * Parses and writes the server's list of host app records, kept under a pkid and a created stamp,
 * and looks records up by clid. fromJson reads each key on its own, so a missing key leaves that
 * field at its default and parsing goes on. toJson writes the same key layout, with records as an
 * array under "package". send goes through the same list and broadcasts a PACEMAKER intent to the
 * listed apps that accept it.
 */
package com.calldorado.data;

import android.content.Context;
import android.content.Intent;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ClientRecordStore implements Serializable
{
	String pkid;

	/**
	 * The default "0" does not match the pattern in getCreated, so getCreated returns null until
	 * fromJson sets a real value.
	 */
	private String			created		= "0";
	ArrayList<ClientRecord>	packages;

	public final String getPkid()
	{
		return pkid;
	}

	/**
	 * Creates the list on first use, so callers get an empty list instead of null and their adds
	 * land in the stored list.
	 */
	public final ArrayList<ClientRecord> getPackages()
	{
		if (packages == null)
			packages = new ArrayList<>();
		return packages;
	}



	public static ClientRecordStore fromJson(JSONObject jo)
	{
		ClientRecordStore retVal = new ClientRecordStore();
		try
		{
			retVal.pkid = jo.getString("pkid");
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
		}
		try
		{
			retVal.created = jo.getString("created");
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
		}
		try
		{
			// An empty or absent array leaves packages null. A bad record throws out of the loop,
			// so records before it are kept and the ones after it are dropped.
			JSONArray array = jo.getJSONArray("package");
			for (int i = 0; i < array.length(); i++)
			{
				if (retVal.packages == null)
					retVal.packages = new ArrayList<>();
				retVal.packages.add(ClientRecord.fromJson(array.getJSONObject(i)));
			}
		}
		catch (JSONException e1)
		{
			e1.printStackTrace();
		}
		return retVal;
	}

	public static JSONObject toJson(ClientRecordStore clientRecordStore)
	{
		if (clientRecordStore == null)
			return null;
		JSONObject retVal = new JSONObject();
		try
		{
			retVal.put("pkid", clientRecordStore.pkid);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		try
		{
			retVal.put("created", clientRecordStore.created);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		JSONArray array = new JSONArray();

		// Serializing also replaces a null list on the passed store with an empty one, so the
		// input object is changed.
		if (clientRecordStore.packages == null)
			clientRecordStore.packages = new ArrayList<>();
		Iterator<ClientRecord> it = clientRecordStore.packages.iterator();
		while (it.hasNext())
		{
			array.put(ClientRecord.toJson(it.next()));
		}
		try
		{
			retVal.put("package", array);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return retVal;
	}

	/**
	 * Wakes the other host apps in the list that take pacemaker broadcasts: each gets a PACEMAKER
	 * broadcast of its own, on which it sends its config request, so the server's list of them is
	 * brought up to date.
	 */
	public static void send(Context context, ClientRecordStore store)
	{
		for (ClientRecord record : store.getPackages())
		{
			// Skips records that have pacemaker off or no name, and skips this app's own package,
			// so an app never signals itself.
			if (record.pacemaker && record.name != null && !record.name.equals(context.getPackageName()))
			{
				Intent intent = new Intent("com.calldorado.android.intent.PACEMAKER");
				intent.setPackage(record.name);
				context.sendBroadcast(intent);
			}
		}
	}

	public final ClientRecord findPackage(String clid)
	{
		if (packages != null)
		{
			for (ClientRecord packageRecord : packages)
			{
				// Returns the first record whose clid matches. Returns null if there is no match
				// or if the list was never filled.
				if (packageRecord.getClid().equals(clid))
					return packageRecord;
			}
		}
		return null;
	}
	
	public final Date getCreated()
	{
		Date retVal = null;
		try {
			// Expects a colon-separated year-to-second stamp. Any other text is logged and gives
			// null.
			retVal = new SimpleDateFormat("yyyy:MM:dd:HH:mm:ss").parse(created);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return retVal;
	}
}
