/*
 * Reads the "noshowlist" string array from a JSON object into a list of strings.
 */
package com.calldorado.data;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class NoShowList implements Serializable
{

	/**
	 * Set when the object is built, so getNoShowList never returns null; a missing array leaves it
	 * empty.
	 */
	private ArrayList<String> noShowList = new ArrayList<String>();

        public final ArrayList<java.lang.String> getNoShowList()
        {
            return noShowList;
        }

	    public static NoShowList fromJson(JSONObject jo)
		{
			final NoShowList retVal = new NoShowList();
			try
			{
				JSONArray jArray = jo.getJSONArray("noshowlist");
				for (int i = 0; i < jArray.length(); i++)
				{
					retVal.noShowList.add(jArray.getString(i));
				}
			}
			catch (final JSONException e)
			{
				// missing or malformed list: keep what was read so far
			}
			return retVal;
		}
}
