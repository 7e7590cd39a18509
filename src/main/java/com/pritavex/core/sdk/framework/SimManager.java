package com.pritavex.core.sdk.framework;

import android.content.Context;
import android.os.Build;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Class for managing sim preference and settings.
 */
class SimManager
{
   private static final String TAG = "TUSimManager"; 
   
   private Context context = null;
   
   //Number of SIMs that are ready to be used.
   //That is, their state on the phone is listed as SIM_STATE_READY.
   private int activeSimCount = 0;
   
   //Number of phones that are available.
   //For single SIM phones, this will be the same as the number of active phones.
   //For multi-sim, this could be more than the number of active phones.
   private int phoneCount = 0;
   
   // SDK Version includes different utilities for getting the ID of the SIM used for data, using SDK >= 21
   private static final int sdkVersion =Build.VERSION.SDK_INT;
   private int defaultDataPhoneId = 0;
   private int defaultVoicePhoneId = 0;
   /**
    * -1 means no default data subscription was read; the API 28+ path then falls back to an empty
    * SimConfig.
    */
   private int defaultDataSubscriptionId = -1;

   /**
    * True only above API 21, while refresh takes its multi-SIM path from API 21.
    */
   private boolean multiSimSupported = sdkVersion > 21;
   
   //Number of SIM slots checked.
   private static final int maxSimSlots = 3;
   
   //True when all required permissions are in place for multi-sim.
   private boolean permissionGranted = false;

   //This object contains information on the currently selected SIM.
   private SimConfig currentSim = new SimConfig();

   /**
    * Reads the SIM state at once, so the getters are valid right after construction.
    */
   protected SimManager(Context context)
   {

      this.context = context;
      refresh();
   }

   /**
    * Refreshes the SIM settings.
    */
   protected void refresh()
   {
      try {
         int simState = 0;
         // Counts are reset on each call; the default ids and the permission flag keep their last
         // values.
         activeSimCount = 0;
         phoneCount = 0;
         
         if(sdkVersion >= 21)
         {
            //Retrieve the TelephonyManager.
            TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);

            if(null != telephonyManager)
            {
               readPhoneCount(telephonyManager);
            }
            else
            {
               //Assume a single phone when no TelephonyManager is available.
               phoneCount = 1;
            }
            
            // With one phone the slot scan is skipped; a SIM counts as active only when getMnc2 is
            // above 0.
            if(phoneCount < 2) //Non-multi-SIM handling
            {
               currentSim = new SimConfig(context);
               
                if(currentSim.getMnc2() > 0) //SIM is in a valid state
                {
                  activeSimCount = 1;
               }
               
               return;
            }

            //Check whether the phone state permission is granted.
            permissionGranted = UtilityFunctions.isPhoneStateAllowed(context);
                        
            List<SubscriptionInfo> subList = null;
            if(sdkVersion > 21)
            {
               SubscriptionManager subscriptionManager =(SubscriptionManager)
                     context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
               
               //Get the default SIM information
               readDefaultSubscriptions(subscriptionManager);

               //handle default data SIM selection.
               if(sdkVersion > 27)
               {
                  // From API 28 the default data subscription alone decides currentSim, every
                  // phone is counted as active, and the slot scan below never runs.
                  if(null != telephonyManager  && defaultDataSubscriptionId != -1) //invalid id
                  {
                     TelephonyManager sdkManager =
                           telephonyManager.createForSubscriptionId(defaultDataSubscriptionId);
                     
                     if(null != sdkManager)
                     {
                        currentSim = new SimConfig(sdkManager,permissionGranted,defaultDataSubscriptionId);
                        activeSimCount = getPhoneCount();//As many SIMs as there are phones.
                     }
                     else
                     {
                        //Have the default set.
                        currentSim = new SimConfig();
                     }
                     
                  }
                  else
                  {
                     //Have the default set, which is no SIM
                     currentSim = new SimConfig();
                  }
                  
                  return;
               }
               
               // API 22 to 27 only: the subscription list is read only with the phone state
               // permission; a failure clears both the list and the permission flag.
               if(permissionGranted)
               {
                  if (subscriptionManager != null)
                  {
                     try
                     {
                        subList = subscriptionManager.getActiveSubscriptionInfoList();
                     }
                     catch (Exception 	ex)
                     {
                        Logger2.log(LogLevel.INFO.lowCode, TAG, "GetActiveSubscriptionInfoList threw exception: ", ex);
                        permissionGranted = false;
                        subList = null;
                        
                     }
                  }
               }

            }
            
            //For each slot, make sure this is active and create a SimConfig object for it.
            List<SimConfig> configList = new ArrayList<SimConfig>();
            // Reached only with a non-null TelephonyManager, since a null one sets phoneCount to 1
            // and returns early. Slots 0 to 2 are probed whatever phoneCount is; on API 21 subList
            // stays null.
            for(int i =0; i< maxSimSlots; i++)
            {
               simState = 0; //Not ready
               
               if(sdkVersion > 25)
               {
                  simState = telephonyManager.getSimState(i); //This is minSdk26+
               }
               else
               {
                  // Before API 26 the state comes back as a string; a non-numeric value throws and
                  // is handled by the outer catch.
                  String simstate = SimConfig.callOperatorMethod(telephonyManager,"getSimState",i);
                  if(null != simstate)
                  {
                     simState = Integer.parseInt(simstate);
                  }
               }
               
              
                  if(simState == TelephonyManager.SIM_STATE_READY)
                  {
                     activeSimCount++; 
                     SimConfig config = new SimConfig(telephonyManager,subList,i);
                     configList.add(config);
                  }

               
               
            }
            
            // Keeps phoneCount from being below the number of ready SIMs.
            if(phoneCount < activeSimCount)
            {
               phoneCount = activeSimCount;
            }
            
            // If no slot matches defaultDataPhoneId, currentSim becomes an empty config. On API
            // 21 that id is never read and stays 0, so slot 0 is chosen.
            selectCurrentSim(configList); 
         }
         else //Below SDK 21
         {
          
            //Create a SIM config object for the single SIM.
            currentSim = new SimConfig(context);
            
            if(currentSim.getMnc2() > 0)
            {
               activeSimCount = 1;
               phoneCount = 1;
            }
         }
                  
      }
      catch(Exception ex)
      {
         // currentSim is reset to an empty config; the counts keep whatever values were set before
         // the error.
         Logger2.log(LogLevel.ERROR.lowCode, TAG, "Error trying to refresh SIM information.", ex);
         currentSim = new SimConfig();
      }
   }
   
   /**
    * Select the current default SIM object from the list, based on the default SIM information.
    * @param configList - The configuration list to select from.
    */
   private void selectCurrentSim(List<SimConfig> configList)
   {
      currentSim = new SimConfig();
      for(SimConfig config: configList)
      {
         if(config.getSlotIndex() == defaultDataPhoneId)
         {
            currentSim = config;
         }  
      }
   }
   

   /**
    * 
    * @return - the currently selected SIM.
    */
   protected SimConfig getCurrentSim()
   {
      return currentSim;
   }

   //Retrieve the phone count from the phone manager.
   private void readPhoneCount(TelephonyManager manager)
   {
      // -1 is treated as unavailable: the reflective getSimCount is tried, then getPhoneCount,
      // then a fallback of 1.
      if(sdkVersion > 25)
      {
         phoneCount = manager.getPhoneCount();
      }
      else
      {
         //This is not a public API.
         phoneCount = SimConfig.invokeIntMethod(manager.getClass(),"getSimCount",manager);
         
         //This also isn't a public API either! If the sim count isn't returned try this
         if(phoneCount == -1)
         {
            phoneCount = SimConfig.invokeIntMethod(manager.getClass(),"getPhoneCount",manager);
         }
      }
      
      
      if(phoneCount == -1)
      {
         phoneCount = 1;
      }
   }

   /**
    * 
    * @return - The number of active SIMs. A 0 indicates no SIM.
    */
   protected int getActiveSimCount()
   {
      return activeSimCount;
   }

   /**
    * 
    * @return - the number of phones detected.
    */
   protected int getPhoneCount()
   {
      return  phoneCount;
   }

   /**
    * 
    * @return - If multi-sim is supported based on SDK version.
    */
   protected boolean isMultiSimSupported()
   {
      return multiSimSupported;
   }

   /**
    * 
    * @return - The default data subscription ID. 
    */
   protected int getDefaultDataSubscriptionId()
   {
      return  defaultDataSubscriptionId;
   }
   
   /**
    * 
    * @return - Whether the default data phone ID equals the default voice phone ID.
    */
   /**
    * Whether a SIM carries the data subscription: the one found for the default data phone, or
    * the default data subscription itself.
    */
   protected boolean isDataSubscriptionActive()
   {
      return currentSim != null && (currentSim.getSubscriptionId2() != -1 || currentSim.getSlotIndex() >= 0);
   }

   protected boolean isDefaultDataSameAsVoice()
   {
      // From API 28 neither phone id is read, both stay 0, so this returns true.
      if(defaultDataPhoneId == defaultVoicePhoneId)
      {
         return true;
      }
      
      return false;
   }
   
   /**
    * Reads the default data and voice IDs.
    * @param sm - The subscription manager to read from.
    */
   private void readDefaultSubscriptions(SubscriptionManager sm)
   {
      
      // API 28+ reads only the subscription id; API 24 to 27 read all three; on API 22 and 23 the
      // subscription id stays -1.
      if(sdkVersion > 27)
      {
         defaultDataSubscriptionId = SubscriptionManager.getDefaultDataSubscriptionId();
      }
      else
      {
         
         defaultDataPhoneId =
               SimConfig.invokeIntMethod(sm.getClass(),"getDefaultDataPhoneId",sm);
               
         defaultVoicePhoneId = 
               SimConfig.invokeIntMethod(sm.getClass(),"getDefaultVoicePhoneId",sm);
         
         if(sdkVersion > 23)
         {
            defaultDataSubscriptionId = SubscriptionManager.getDefaultDataSubscriptionId();
         }
         
      }
   }
}
