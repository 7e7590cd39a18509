/*
 * Holds one host app entry (name, clid, apid and pacemaker flag) read from a JSON object and
 * writes it back to JSON together with a local timestamp.
 */
package com.calldorado.data;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public final class ClientRecord implements Serializable
{

	String	name;
	String	clid;
	String	apid;
	boolean	pacemaker;
	/**
	 * Stays 0 until fromJson stamps it or setTimestamp is called.
	 */
	long timestamp = 0;

	public final 
	java.lang.String getName() {
		return name;
	}
	
	public final 
	java.lang.String getClid() {
		return clid;
	}
	
	public final 
	java.lang.String getApid() {
		return apid;
	}
	
	public final 
	long getTimestamp() {
		return timestamp;
	}

	public final 
	void setTimestamp(long ts) {
		this.timestamp = ts;
	}
	
	/**
	 * Each key is read with a throwing getter, so one missing or mistyped key ends the call with
	 * JSONException and no partial record is returned. The timestamp is never read from the JSON;
	 * it is always the parse time, so a round trip through toJson and back replaces the stored
	 * timestamp.
	 */
	public static ClientRecord fromJson(JSONObject packageJson) throws JSONException
	{
		ClientRecord record = new ClientRecord();
		record.name = packageJson.getString("name");
		record.clid = packageJson.getString("clid");
		record.apid = packageJson.getString("apid");
		record.pacemaker = packageJson.getBoolean("pacemaker");
		record.timestamp = System.currentTimeMillis();
		return record;
	}

	/**
	 * Null input gives null. Each key has its own try, so a failing put is logged and the
	 * remaining keys are still written.
	 */
	public static JSONObject toJson(ClientRecord cr)
	{
		if (cr == null)
			return null;
		JSONObject retVal = new JSONObject();
		try
		{
			retVal.put("name", cr.name);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		try
		{
			retVal.put("clid", cr.clid);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		try
		{
			retVal.put("apid", cr.apid);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		try
		{
			retVal.put("pacemaker", cr.pacemaker);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		try
		{
			retVal.put("timestamp", cr.timestamp);
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return retVal;
	}
	
}
