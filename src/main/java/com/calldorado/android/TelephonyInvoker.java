/*
 * Wraps the internal telephony object that TelephonyManager returns from its non-public
 * getITelephony method, and calls methods on it by name through reflection. getInstance creates
 * the wrapper once and caches it statically, so the Context passed on later calls is ignored.
 * endCall lets reflection failures propagate to the caller, while invokeMethod2 logs them and
 * returns null.
 */
package com.calldorado.android;

import android.content.Context;
import android.telephony.TelephonyManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls methods of the hidden telephony interface through reflection.
 */
public final class TelephonyInvoker {
    /**
     * Created lazily by getInstance and never cleared, so the process keeps one telephony target
     * for its lifetime.
     */
    private static TelephonyInvoker instance = null;
	private Object target;

	/**
	 * Private constructor to prevent creation of the TelephonyInvoker except from the static
	 * {@link #getInstance(Context)} method 
	 */
    private TelephonyInvoker(Object target){
    	this.target = target;
    }

   /**
    * Gets the single static instance of the TelephonyInvoker
    */
	public static TelephonyInvoker getInstance(Context context) throws SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException 
	{
		// If the reflective lookup throws, nothing is cached and a later call tries again.
		if(instance == null){
			TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
	        final Method getITelephony = TelephonyManager.class.getDeclaredMethod("getITelephony");
	        // setAccessible is needed because getITelephony is not public; without it, invoke
	        // throws IllegalAccessException.
	        getITelephony.setAccessible(true);    
	        Object telephony = getITelephony.invoke(telephonyManager);
	        instance = new TelephonyInvoker(telephony);
		}
 
		return instance;
	}

    /**
     * Invokes the method with the identifier <i>paramString</i> on the telephony object
     */
    private Object invokeMethod2(String paramString)
    {
		Object localObject;
		try
		{
	    	Logger2.logDebug("Telephony", "invokeMethod()    paramString = " + paramString);
			Method method = target.getClass().getDeclaredMethod(paramString);
			method.setAccessible(true);
			localObject = method.invoke(target);
		}
		catch (SecurityException e1)
		{
	    	Logger2.logDebug("Telephony", "SecurityExcpetion    errorCode = " + e1);
			return null;
		}
		catch (NoSuchMethodException e2)
		{
	    	Logger2.logDebug("Telephony", "NoSuchMethodExcpetion    errorCode = " + e2);
			return null;
		}
		catch (IllegalArgumentException e3)
		{
	    	Logger2.logDebug("Telephony", "IllegalArgumentExcpetion    errorCode = " + e3);
			return null;
		}
		catch (IllegalAccessException e4)
		{
	    	Logger2.logDebug("Telephony", "IllegalAccessExcpetion    errorCode = " + e4);
			return null;
		}
		catch (InvocationTargetException e5)
		{
	    	Logger2.logDebug("Telephony", "InvocationTargetExcpetion    errorCode = " + e5);
			return null;
		}
		return localObject;
    }

    /**
     * Ends an ongoing call
     */
    public final void endCall() throws SecurityException, NoSuchMethodException, IllegalArgumentException, IllegalAccessException, InvocationTargetException
    {
    	Logger2.logDebug("Telephony", "invokeMethod()    paramString = endCall");
    	// getDeclaredMethod searches only the target's own class, not its superclasses, so a
    	// method that is only inherited raises NoSuchMethodException here.
    	Method method = target.getClass().getDeclaredMethod("endCall");
    	method.setAccessible(true);
    	method.invoke(target);
    }
}
