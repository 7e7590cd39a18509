/*
 * Abstract Service base whose constructor leaves compatWorkQueue null on API 26 and above, so
 * subclasses must check it before use. lock and workerCache are static, so every instance shares
 * them.
 */
package com.calldorado.android.service;

import android.app.Service;
import android.os.Build;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Base service that keeps its own work queue only below API level 26.
 */
public abstract class JobIntentServiceCDO extends Service {

	final ArrayList<Object> compatWorkQueue;
	final static Object lock = new Object();
	final static HashMap<Class, Object> workerCache = new HashMap<Class,  Object>();


	public JobIntentServiceCDO() {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
			compatWorkQueue = null;
		}else{
			compatWorkQueue = new ArrayList<Object>();
		}
	}

	public static boolean started = false;
}
