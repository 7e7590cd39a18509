/*
 * Converts an array of key/value extra infos to and from one string by Base64-encoding each key
 * and value, joining them with '-' and separating entries with ','; decodeExtraInfos reverses the
 * layout made by encodeExtraInfos.
 */
package com.alvonia.insight.utils;

import android.util.Base64;

import com.alvonia.insight.data.UploadExtraInfo;

public class ExtraInfoCodec {
	public static String encodeExtraInfos(UploadExtraInfo[] convertedExtraInfos) {
		String extraInfoKey = "";
		String extraInfoValue = "";
		String combinedExtraInfos = "";
		String currentEncodedInfo = "";
		for(UploadExtraInfo currentExtraInfo : convertedExtraInfos) {
			extraInfoKey = new String(Base64.encode(currentExtraInfo.Key.getBytes(), Base64.DEFAULT));
			extraInfoValue = new String(Base64.encode(currentExtraInfo.Value.getBytes(), Base64.DEFAULT));
			// Base64 output never contains '-' or ',', so splitting on them later cannot cut a key
			// or value apart.
			currentEncodedInfo = extraInfoKey + "-" + extraInfoValue + ",";
			combinedExtraInfos += currentEncodedInfo;
		}
		//remove trailing comma
		return combinedExtraInfos.isEmpty() ? "" : combinedExtraInfos.substring(0, combinedExtraInfos.length() - 1);
	}
	
	public static UploadExtraInfo[] decodeExtraInfos(String encodedExtraInfos) {
		String[] splitExtraInfos = encodedExtraInfos.split(",");
		String splitKey = "";
		String splitValue = "";
		String[] extraInfoContent = null;
		UploadExtraInfo[] extraInfoResult = new UploadExtraInfo[splitExtraInfos.length];
		
		// An empty input would split into one empty entry, so null is returned instead.
		if(encodedExtraInfos.length() > 0) {
			try {
				for(int i = 0; i < splitExtraInfos.length; i++) {
					// The -1 limit keeps a trailing empty piece, so "abc-" still yields two parts.
					extraInfoContent = splitExtraInfos[i].split("-", -1);
					splitKey = new String(Base64.decode(extraInfoContent[0].getBytes(), Base64.DEFAULT));
					splitValue = new String(Base64.decode(extraInfoContent[1].getBytes(), Base64.DEFAULT));
					extraInfoResult[i] = new UploadExtraInfo(splitKey, splitValue);
				}
				return extraInfoResult;
			} catch(Exception ex) {
				ex.printStackTrace();
				return null;
			}
		} else {
			return null;
		}
	}
}
