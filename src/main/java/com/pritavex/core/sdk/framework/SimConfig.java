/*
 * Captures one SIM's MCC, MNC, operator name, slot index and subscription id, filled in by one of
 * four constructors. On API 22 and above with a subscription list, values come straight from the
 * SubscriptionInfo at the given position. Otherwise loadMccMnc and loadOperatorName try lists of
 * TelephonyManager method names through reflection, via callOperatorMethod and
 * invokeOperatorMethod, stopping at the first non-empty answer. Failures in the SubscriptionInfo
 * and reflection paths are logged and replaced by error values instead of being thrown.
 */
package com.pritavex.core.sdk.framework;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.TelephonyManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;

@TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1) class SimConfig 
{
    private static final String TAG = "TU_SIM_Config";
    
    @TargetApi(Build.VERSION_CODES.LOLLIPOP_MR1)
	protected SimConfig(TelephonyManager telephonyManager, List<?> lstSubsInfo, int slotID)
	{
       // The subscription list is used only on API 22+ and when it has an entry at slotID;
       // otherwise the reflection path below runs. A negative slotID passes the size check but
       // makes get throw, landing in the catch block.
       if(android.os.Build.VERSION.SDK_INT>=22 && lstSubsInfo!=null && lstSubsInfo.size()>slotID)
	   {
    	   try
           {
    		   mcc = ((SubscriptionInfo)lstSubsInfo.get(slotID)).getMcc();
        	   mnc = ((SubscriptionInfo)lstSubsInfo.get(slotID)).getMnc();
        	   simOperatorName = String.valueOf(((SubscriptionInfo)lstSubsInfo.get(slotID)).getDisplayName());
        	   subscriptionId = ((SubscriptionInfo)lstSubsInfo.get(slotID)).getSubscriptionId();
        	   slotIndex = ((SubscriptionInfo)lstSubsInfo.get(slotID)).getSimSlotIndex();
        	   // Set only when every SubscriptionInfo read above succeeded; the reflection path
        	   // and the catch block leave it false.
        	   hasPhonePermission = true;
           }
           catch(Exception ex)
           {
        	   Logger2.log(LogLevel.ERROR.lowCode, TAG, "Error trying to retrieve SIM information from SlotID:" + slotID, ex);
        	   // subscriptionId is not touched here, so it stays -1 unless the failure came after
        	   // getSubscriptionId had already stored a value.
        	   mcc = TUException.getDefaultErrorValue();
        	   mnc = TUException.getDefaultErrorValue();
        	   simOperatorName = String.valueOf(TUException.getDefaultErrorValue());
        	   slotIndex = slotID;
           }
	   }
       else
       {
    	   // slotIndex is set before the loads so it is recorded even if both lookups fail.
    	   slotIndex = slotID;
    	   this.loadMccMnc(telephonyManager, slotID);
	       this.simOperatorName = this.loadOperatorName(telephonyManager, slotID);
       }
	}
    
	/**
	 * Leaves every field at its declared default: slot -1, half error values for MCC, MNC and
	 * name, subscription -1, permission false.
	 */
	protected SimConfig()
	{
	}
    
    
    protected int getSlotIndex() 
    {
        return slotIndex;
    }
    
   
    protected int getMcc2()
    {
		return mcc;
	}
    
    @SuppressWarnings("unused")
	protected int getMnc2()
	{
		return mnc;
	}
	
	protected String getSimOperatorName()
	{
		return this.simOperatorName;
	}
	
   @SuppressWarnings("unused")
	protected int getSubscriptionId2()
	{
		return subscriptionId;
	}
   
	protected boolean isPhonePermissionGranted()
	{
		return hasPhonePermission;
	}
	
	@Override
    public String toString()
    {
        // Produces, for example, "SlotID: 0 SP: Name mcc|mnc: 123|45 SubID: -1".
        StringBuilder sb = new StringBuilder();
        sb.append("SlotID: ");
        sb.append(this.slotIndex);
        sb.append(" SP: ");
        sb.append(this.simOperatorName);
        sb.append(" mcc|mnc: ");
        sb.append(this.mcc);
        sb.append("|");
        sb.append(this.mnc);
        sb.append(" SubID: ");
        sb.append(this.subscriptionId);
        return sb.toString();
    }
	
	/**
	 * Tried in array order by loadMccMnc and loadOperatorName. A name is only usable if the
	 * runtime TelephonyManager has a public method of that name taking one int.
	 */
	final private static String[] operatorMethodNames = {"getSimOperatorNumericForPhone","getSimOperator","getSimOperatorNumeric"};
	final private static String[] operatorNameMethodNames = {"getSimOperatorNameForPhone","getSimOperatorNameForSubscription"};
	private int slotIndex = -1;
	/**
	 * The half error value marks a field never loaded; the load paths write the default error
	 * value instead when a lookup fails.
	 */
	private int mcc = TUException.getHalfErrorValue();
	private int mnc = TUException.getHalfErrorValue();
	private String simOperatorName = String.valueOf(TUException.getHalfErrorValue());
	private int subscriptionId = -1;
	private boolean hasPhonePermission = false;
	
	//Function used for singular SIM devices.
	protected SimConfig(Context context)
	{
		// Single-SIM path: the slot is fixed at 0, and getMccMnc's result is read with MCC at
		// index 0 and MNC at index 1.
		TelephonyManager tm = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		int[] temp = ConnectionInformation.getMccMnc(context, tm);
		mcc = temp[0];
		mnc = temp[1];
		simOperatorName = ConnectionInformation.simOperatorName(tm);
		slotIndex = 0;
	}
	
	@TargetApi(22)
	protected SimConfig(TelephonyManager dataTM, boolean permissionGranted, int dataSIMSubId)
	{
		// No context is passed here, only the TelephonyManager. slotIndex stays -1, and only the
		// subscription id and permission flag come from the caller.
		int[] temp = ConnectionInformation.getMccMnc(null, dataTM);
		mcc = temp[0];
		mnc = temp[1];
		simOperatorName = ConnectionInformation.simOperatorName(dataTM);
        this.subscriptionId = dataSIMSubId;
        this.hasPhonePermission = permissionGranted;
		
	}
	
	//used to load Mcc and Mnc used by the associated SIM
	private void loadMccMnc(TelephonyManager telephonyManager, int slotID)
    {
    	 try 
         { 	 		          	  
    		 String operator = null;
    		 for(String method : operatorMethodNames)
    		 {
    			operator = callOperatorMethod(telephonyManager, method,slotID);
    			if(operator!=null && operator.length() > 0)
    			{
    				break;
    			}
    		 }
 		     // The first three characters become the MCC and the rest the MNC, so "12345" gives
 		     // 123 and 45. A null string, or one of three characters or fewer, gives error values;
 		     // non-digit text makes parseInt throw into the catch below.
 		     mcc = operator!=null && operator.length() > 3 ? Integer.parseInt(operator.substring(0, 3)) : TUException.getDefaultErrorValue();
 		     mnc = operator!=null && operator.length() > 3 ? Integer.parseInt(operator.substring(3)) : TUException.getDefaultErrorValue();         
         } 
         catch(Exception e)
         {
             Logger2.log(LogLevel.ERROR.lowCode, TAG, "Error#1 while obtaining SIM config for Slot:" + slotID, e);
             mcc = TUException.getDefaultErrorValue();
             mnc = TUException.getDefaultErrorValue();
         }
    }
    
    //used to load the SIM Operator name associated.
    private String loadOperatorName(TelephonyManager telephonyManager, int slotID)
    {
    	 try 
         { 	 		          	  
    		 String operatorName = null;
    		 for(String method : operatorNameMethodNames)
    		 {
    			operatorName  = callOperatorMethod(telephonyManager, method, slotID);
    			if(operatorName!=null && operatorName.length() > 0)
    			{
    				break;
    			}
    		 }
    		 // A null or empty result after all names are tried becomes the default error value as
    		 // a string.
    		 if(operatorName==null || operatorName.equals(""))
    		 {
    			 operatorName = String.valueOf(TUException.getDefaultErrorValue());
    		 }
 		     return operatorName;         
         } 
         catch(Exception e)
         {
             Logger2.log(LogLevel.ERROR.lowCode, TAG, "Error#2 while obtaining SIM config for Slot:" + slotID, e);
             return String.valueOf(TUException.getDefaultErrorValue());
         }
    }
    
    /**
     * Calls a public no-argument method by name on work and unboxes the result as an int. Any
     * failure, including a null result, is logged and gives -1.
     */
    protected static int invokeIntMethod(Class<?> cMethod, String method, Object work) 
    {
        try 
        {
    	    Method reflectMethod = cMethod.getMethod(method);
    	    Object invokeResult = reflectMethod.invoke(work);
    	    return (Integer) invokeResult;
    	} 
        catch(NoSuchMethodException ne)
        {
            Logger2.log(LogLevel.WARNING.lowCode, TAG, "NoSuchMethodException in " + method + " Reflection method.", ne);
        }
        catch (IllegalAccessException ie) 
        {
            Logger2.log(LogLevel.WARNING.lowCode, TAG, "IllegalAccessException in " + method + " Reflection method.", ie);    
        }
        catch (InvocationTargetException ite) 
        {
            Logger2.log(LogLevel.WARNING.lowCode, TAG, "InvocationTargetException in " + method + " Reflection method.", ite);  
        }
        catch(Exception e)
	    {
    	    Logger2.log(LogLevel.WARNING.lowCode, TAG, "Exception in " + method + " Reflection method.", e); 
    	}
        return -1;
    }
    
    protected static String callOperatorMethod(TelephonyManager telephonyManager, String method, int slotID)
    {
    	Class<?> spClass = null;
    	String myMethod = null;  
    	String temp = null;  
    	 
    	Method[] methods;
    	try 
    	{
    		// Uses the class of the runtime TelephonyManager object, and getMethods includes
    		// inherited public methods, so both subclass and base methods are found.
    		spClass = Class.forName(telephonyManager.getClass().getName());
    		methods = spClass.getMethods();
    		for (int i = 0, l = methods.length; i < l; i++) 
    		{
    			Method m = methods[i];
    			String methodName = m.getName();
    			if (methodName.equals(method)) 
    			{
    				Class<?>[] args = m.getParameterTypes();
    				// Only an overload with exactly one int parameter is accepted; if several
    				// match, the last one scanned is kept, though all share the same name.
    				if(args.length == 1 && args[0].getName().equals("int")) 
    				{
	    				myMethod = methodName;   
    				}
    			}
    		}
    	}
    	catch(Exception e)
	    {
    		Logger2.log(LogLevel.WARNING.lowCode, TAG, "Error in reflection method getOutput.", e);       	
    	}

    	// Lookup and invocation failures are caught separately. Either way, null is returned when
    	// nothing usable was produced.
    	try
    	{
    		if(myMethod!=null)
    		{
    			temp = invokeOperatorMethod(telephonyManager, myMethod, slotID);
    		}
    	}
    	catch(Exception e)
	    {
    		Logger2.log(LogLevel.WARNING.lowCode, TAG, "Error in reflection method getOpByReflection.", e);  
    	}
    	
    	return temp;
    }

    /**
     * Invokes methodName(int) with index and returns the result's toString, or null when the
     * method returns null. Reflection exceptions propagate to the caller, which catches them.
     */
    protected static String invokeOperatorMethod(TelephonyManager telephonyManager, String methodName, int index) throws Exception
    {
    	String methodReturn = null;
    	
    	Class<?> spClass = null;
    	spClass = Class.forName(telephonyManager.getClass().getName());
    	Class<?>[] paramTypes = new Class[1];
		paramTypes[0] = int.class;
		Method method = spClass.getMethod(methodName, paramTypes);
		Object[] params = new Object[1];
		params[0] = index;
		Object result = null;
		if(method!=null && ((result=method.invoke(telephonyManager, params))!=null))
		{
			methodReturn = result.toString();
		}
		
    	return methodReturn;
    }
}
