/*
 * Builds a snapshot of the host device's Bluetooth state: whether the adapter is on, the bonded
 * devices, the connection state of the A2DP, headset and health profiles, and the devices
 * connected through each of them. The constructor finds the adapter and asks for the three profile
 * proxies. The class registers itself as the listener, so onServiceConnected and
 * onServiceDisconnected set and clear the proxy fields later, not during construction.
 * getBluetoothInfo reads those fields, so per-profile device lists appear only after the proxies
 * have arrived. Android's integer codes are turned into the app's enums by toBluetoothDevices and
 * the mapping methods.
 */
package com.alvonia.insight.controller;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import com.alvonia.insight.data.device.BluetoothDevice;
import com.alvonia.insight.data.device.BluetoothInfo;
import com.alvonia.insight.enums.bluetooth.BluetoothBondStates;
import com.alvonia.insight.enums.bluetooth.BluetoothConnectionState;
import com.alvonia.insight.enums.bluetooth.BluetoothDeviceClasses;
import com.alvonia.insight.enums.bluetooth.BluetoothMajorDeviceClasses;
import com.alvonia.insight.enums.bluetooth.BluetoothTypes;

import java.util.ArrayList;
import java.util.List;

/**
 * Provides access to Bluetooth data on the device
 */
public class BluetoothController implements BluetoothProfile.ServiceListener {

	/**
	 * Kept for the permission check that getBluetoothInfo repeats on every call, and for
	 * requesting profile proxies.
	 */
	private Context context;

	/**
	 * Stays null when the BLUETOOTH permission is missing or the device has no adapter.
	 * getBluetoothInfo checks for null before use; getBluetoothProfileConnectionState does not, so
	 * it needs a non-null adapter.
	 */
	private BluetoothAdapter adapter;
	
	/**
	 * Each profile field is null until onServiceConnected supplies its proxy, and becomes null
	 * again on onServiceDisconnected.
	 */
	private BluetoothProfile a2dpProfile;
	private BluetoothProfile headsetProfile;
	private BluetoothProfile healthProfile;
	
	/**
	 * Initializes a new instance of the BluetoothController class
	 * @param context Owner context
	 */
	@SuppressLint({ "InlinedApi", "NewApi" })
	public BluetoothController(Context context){
		// Stored before the permission check because that check and the proxy requests below both
		// go through this context.
		this.context = context;
		
		//Check for bluetooth permissions first
		if(this.context.checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED){
			//Get the bluetooth adapter
		
			if(Build.VERSION.SDK_INT >= 18){
				//API 18 and above getAdapter() method
				BluetoothManager manager = (BluetoothManager) this.context.getSystemService(Context.BLUETOOTH_SERVICE);
				// On API 18 and above the adapter comes from the BluetoothManager system service
				// instead of the static default.
				this.adapter = manager.getAdapter();
			}else{
				//Older API getAdapter() method
				this.adapter = BluetoothAdapter.getDefaultAdapter();
			}
			
			// Proxies are requested only when an adapter exists. Each call returns before its
			// proxy is ready; the proxy is handed to onServiceConnected afterwards.
			if(this.adapter!=null){
				// This instance is the listener for all three requests, so one callback method has
				// to tell the profiles apart by their id.
				this.adapter.getProfileProxy(context, this, BluetoothProfile.A2DP);
				this.adapter.getProfileProxy(context, this, BluetoothProfile.HEADSET);
				this.adapter.getProfileProxy(context, this, BluetoothProfile.HEALTH);
			}
		}
	}
	
	/**
	 * Get a standardized Bluetooth information class containing data about all paired and connected Bluetooth devices
	 * @return BluetoothInfo object with data about Bluetooth devices
	 */
	public BluetoothInfo getBluetoothInfo(){
		// Starts with default values. If the adapter is missing or switched off, this object is
		// returned almost untouched. Only a missing permission sets MissingPermission, so callers
		// can tell a permission failure apart from Bluetooth being off or absent.
		BluetoothInfo result = new BluetoothInfo();
		
		//Check for bluetooth permissions first
		if(this.context.checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH) == PackageManager.PERMISSION_GRANTED){
			//If adapter is null, then bluetooth is not supported
			if(this.adapter != null){
				//If bluetooth adapter is not enabled, then don't retrieve data
				if(this.adapter.isEnabled()){
					// Set only inside this branch, so a disabled adapter leaves BluetoothEnabled
					// at its default.
					result.BluetoothEnabled = this.adapter.isEnabled();
					
					//Create a list from the set of bonded devices and convert it to BluetoothDevice objects
					ArrayList<android.bluetooth.BluetoothDevice> devices = new ArrayList<android.bluetooth.BluetoothDevice>(this.adapter.getBondedDevices());
					// The bonded set is copied into a list because toBluetoothDevices takes a
					// List. The device order follows the set's iteration order.
					result.PairedBluetoothDevices = this.toBluetoothDevices(devices);
					
					// These states come straight from the adapter, so they are filled in even when
					// a profile proxy has not connected yet.
					result.HealthConnectionState = this.getBluetoothProfileConnectionState(BluetoothProfile.HEALTH);
					result.HeadsetConnectionState = this.getBluetoothProfileConnectionState(BluetoothProfile.HEADSET);
					result.A2DPConnectionState = this.getBluetoothProfileConnectionState(BluetoothProfile.A2DP);
					
					// If the health proxy has not arrived or has disconnected, this list keeps its
					// default. The same holds for the headset and A2DP lists below.
					if(this.healthProfile != null){
						result.ConnectedHealthBluetoothDevices = this.toBluetoothDevices(this.healthProfile.getConnectedDevices());
					}
					
					if(this.headsetProfile != null){
						result.ConnectedHeadsetBluetoothDevices = this.toBluetoothDevices(this.headsetProfile.getConnectedDevices());
					}
					
					if(this.a2dpProfile != null){
						result.ConnectedA2DPBluetoothDevices = this.toBluetoothDevices(this.a2dpProfile.getConnectedDevices());
					}
				}
			}
		}else{
			//Missing permissions, cant access bluetooth devices
			result.MissingPermission = true;
		}
		
		return result;
	}
	
	/**
	 * Returns the current connections state value for specified bluetooth profile
	 * @param profile Bluetooth profile
	 * @return Bluetooth profile connection state
	 */
	public BluetoothConnectionState getBluetoothProfileConnectionState(int profile){
		// Asks the adapter for the profile's state code and converts it with toConnectionState.
		// For example, STATE_CONNECTED for HEADSET gives Connected. The adapter must not be null
		// here.
		return this.toConnectionState(this.adapter.getProfileConnectionState(profile));
	}

	/**
	 * Converts list of Android's BluetoothDevice objects to an array of custom standardized BluetoothDevice objects
	 * @param devices Android device objects
	 * @return Custom standardized device objects
	 */
	@SuppressLint("NewApi")
	private BluetoothDevice[] toBluetoothDevices(List<android.bluetooth.BluetoothDevice> devices){
		// Filled in input order, so output index i describes input device i. An empty input gives
		// an empty array.
		ArrayList<BluetoothDevice> result = new ArrayList<BluetoothDevice>();
		
		for(android.bluetooth.BluetoothDevice d : devices){
			BluetoothDevice e = new BluetoothDevice();
			
			e.Name = d.getName();
			
			// Below API 18, or when the type is none of the three listed (such as
			// DEVICE_TYPE_UNKNOWN), Type keeps its default.
			if(Build.VERSION.SDK_INT >= 18){
				//BluetoothDevice.getType() is supported in API 18 and above(Android 4.3+)
				if(d.getType() == android.bluetooth.BluetoothDevice.DEVICE_TYPE_CLASSIC){
					e.Type = BluetoothTypes.Classic;
				}else if(d.getType() == android.bluetooth.BluetoothDevice.DEVICE_TYPE_LE){
					e.Type = BluetoothTypes.LowEnergy;
				}else if(d.getType() == android.bluetooth.BluetoothDevice.DEVICE_TYPE_DUAL){
					e.Type = BluetoothTypes.DualMode;
				}
			}
			
			// A bond state other than these three leaves BondState at its default. The method's
			// two callers both pass devices that can be in any of these states.
			if(d.getBondState() == android.bluetooth.BluetoothDevice.BOND_NONE){
				e.BondState = BluetoothBondStates.None;
			}else if(d.getBondState() == android.bluetooth.BluetoothDevice.BOND_BONDING){
				e.BondState = BluetoothBondStates.Bonding;
			}else if(d.getBondState() == android.bluetooth.BluetoothDevice.BOND_BONDED){
				e.BondState = BluetoothBondStates.Bonded;
			}
			
			// Some devices report no class. In that case DeviceClass and MajorDeviceClass keep
			// their defaults instead of being set to Unknown.
			BluetoothClass dc = d.getBluetoothClass();
			
			if(dc != null){
				// The two class values are read separately: getDeviceClass gives the full major
				// plus minor code, and getMajorDeviceClass gives only the major part.
				e.DeviceClass = this.toDeviceClass(dc.getDeviceClass());
				e.MajorDeviceClass = this.toMajorDeviceClass(dc.getMajorDeviceClass());
			}
			
			result.add(e);
		}
		
		// The array is sized exactly to the list, so toArray fills it without allocating another.
		return result.toArray(new BluetoothDevice[result.size()]);
	}
	
	/**
	 * Maps Android's internal Bluetooth connection state value to a standardized form
	 * @param connectionState Android Bluetooth connection state
	 * @return Custom standardized Bluetooth connection state
	 */
	private BluetoothConnectionState toConnectionState(int connectionState){
		// Any code outside the four cases listed falls to Unknown through default, so this first
		// value is overwritten on every path.
		BluetoothConnectionState result = BluetoothConnectionState.Unknown;
				
		// The cases are the adapter's STATE_* constants, matching what getProfileConnectionState
		// returns. For example, STATE_DISCONNECTING gives Disconnecting.
		switch(connectionState){
			case BluetoothAdapter.STATE_CONNECTED:
				result = BluetoothConnectionState.Connected;
				break;

			case BluetoothAdapter.STATE_CONNECTING:
				result = BluetoothConnectionState.Connecting;
				break;
				
			case BluetoothAdapter.STATE_DISCONNECTED:
				result = BluetoothConnectionState.Disconnected;
				break;
				
			case BluetoothAdapter.STATE_DISCONNECTING:
				result = BluetoothConnectionState.Disconnecting;
				break;
				
			default:
				result = BluetoothConnectionState.Unknown;
				break;
		}
		
		return result;
	}
	
	/**
	 * Maps Android's internal Bluetooth major device class value to value in standardized form
	 * @param majorDeviceClass Android major device class
	 * @return Custom standardized major device class
	 */
	private BluetoothMajorDeviceClasses toMajorDeviceClass(int majorDeviceClass){
		// Returned unchanged when the code matches none of the Major constants below.
		BluetoothMajorDeviceClasses result = BluetoothMajorDeviceClasses.Unknown;
		
		// The checks are independent ifs, not else-ifs. Because the constants are distinct, at
		// most one matches, and every check runs for every input.
		if(majorDeviceClass == BluetoothClass.Device.Major.AUDIO_VIDEO){ result = BluetoothMajorDeviceClasses.AudioVideo; }
		if(majorDeviceClass == BluetoothClass.Device.Major.COMPUTER){ result = BluetoothMajorDeviceClasses.Computer; }
		if(majorDeviceClass == BluetoothClass.Device.Major.HEALTH){ result = BluetoothMajorDeviceClasses.Health; }
		if(majorDeviceClass == BluetoothClass.Device.Major.IMAGING){ result = BluetoothMajorDeviceClasses.Imaging; }
		if(majorDeviceClass == BluetoothClass.Device.Major.MISC){ result = BluetoothMajorDeviceClasses.Misc; }
		if(majorDeviceClass == BluetoothClass.Device.Major.NETWORKING){ result = BluetoothMajorDeviceClasses.Networking; }
		if(majorDeviceClass == BluetoothClass.Device.Major.PERIPHERAL){ result = BluetoothMajorDeviceClasses.Peripheral; }
		if(majorDeviceClass == BluetoothClass.Device.Major.PHONE){ result = BluetoothMajorDeviceClasses.Phone; }
		if(majorDeviceClass == BluetoothClass.Device.Major.TOY){ result = BluetoothMajorDeviceClasses.Toy; }
		if(majorDeviceClass == BluetoothClass.Device.Major.UNCATEGORIZED){ result = BluetoothMajorDeviceClasses.Uncategorized; }
		if(majorDeviceClass == BluetoothClass.Device.Major.WEARABLE){ result = BluetoothMajorDeviceClasses.Wearable; }
		
		return result;
	}

	/**
	 * Maps Android's internal Bluetooth device class value to value in standardized form
	 * @param deviceClass Android device class
	 * @return Custom standardized device class
	 */
	private BluetoothDeviceClasses toDeviceClass(int deviceClass){
		// Compared against full major plus minor codes. A minor code not listed here, or a class
		// added to the platform later, maps to Unknown.
		BluetoothDeviceClasses result = BluetoothDeviceClasses.Unknown;
		
		// Each line is one platform constant paired with one enum value. Adding a class means
		// adding a line here and a value to BluetoothDeviceClasses.
		if(deviceClass == BluetoothClass.Device.AUDIO_VIDEO_CAMCORDER){ result = BluetoothDeviceClasses.AudioVideoCamcorder; }
		if(deviceClass == BluetoothClass.Device.AUDIO_VIDEO_CAR_AUDIO){ result = BluetoothDeviceClasses.AudioVideoCarAaudio; }
		if(deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HANDSFREE){ result = BluetoothDeviceClasses.AudioVideoHandsfree; }
		if(deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HEADPHONES){ result = BluetoothDeviceClasses.AudioVideoHeadphones; }
		if(deviceClass == BluetoothClass.Device.AUDIO_VIDEO_HIFI_AUDIO){ result = BluetoothDeviceClasses.AudioVideoHifiAudio; }
		if(deviceClass == BluetoothClass.Device.AUDIO_VIDEO_LOUDSPEAKER){ result = BluetoothDeviceClasses.AudioVideoLoudspeaker; }
		if(deviceClass == BluetoothClass.Device.AUDIO_VIDEO_MICROPHONE){ result = BluetoothDeviceClasses.AudioVideoMicrophone; }
		if(deviceClass == BluetoothClass.Device.AUDIO_VIDEO_PORTABLE_AUDIO){ result = BluetoothDeviceClasses.AudioVideoPortableAudio; }
		if(deviceClass == BluetoothClass.Device.AUDIO_VIDEO_SET_TOP_BOX){ result = BluetoothDeviceClasses.AudioVideoSetTopBox; }
		if(deviceClass == BluetoothClass.Device.AUDIO_VIDEO_UNCATEGORIZED){ result = BluetoothDeviceClasses.AudioVideoUncategorized; }
		if(deviceClass == BluetoothClass.Device.AUDIO_VIDEO_VCR){ result = BluetoothDeviceClasses.AudioVideoVcr; }
		if(deviceClass == BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CAMERA){ result = BluetoothDeviceClasses.AudioVideoVideoCamera; }
		if(deviceClass == BluetoothClass.Device.AUDIO_VIDEO_VIDEO_CONFERENCING){ result = BluetoothDeviceClasses.AudioVideoVideoConferencing; }
		if(deviceClass == BluetoothClass.Device.AUDIO_VIDEO_VIDEO_DISPLAY_AND_LOUDSPEAKER){ result = BluetoothDeviceClasses.AudioVideoVideoDisplayAndLoudspeaker; }
		if(deviceClass == BluetoothClass.Device.AUDIO_VIDEO_VIDEO_GAMING_TOY){ result = BluetoothDeviceClasses.AudioVideoVideoGamingToy; }
		if(deviceClass == BluetoothClass.Device.AUDIO_VIDEO_VIDEO_MONITOR){ result = BluetoothDeviceClasses.AudioVideoVideoMonitor; }
		if(deviceClass == BluetoothClass.Device.AUDIO_VIDEO_WEARABLE_HEADSET){ result = BluetoothDeviceClasses.AudioVideoWearableHeadset; }
		if(deviceClass == BluetoothClass.Device.COMPUTER_DESKTOP){ result = BluetoothDeviceClasses.ComputerDesktop; }
		if(deviceClass == BluetoothClass.Device.COMPUTER_HANDHELD_PC_PDA){ result = BluetoothDeviceClasses.ComputerHandheldPcPda; }
		if(deviceClass == BluetoothClass.Device.COMPUTER_LAPTOP){ result = BluetoothDeviceClasses.ComputerLaptop; }
		if(deviceClass == BluetoothClass.Device.COMPUTER_PALM_SIZE_PC_PDA){ result = BluetoothDeviceClasses.ComputerPalmSizePcPda; }
		if(deviceClass == BluetoothClass.Device.COMPUTER_SERVER){ result = BluetoothDeviceClasses.ComputerServer; }
		if(deviceClass == BluetoothClass.Device.COMPUTER_UNCATEGORIZED){ result = BluetoothDeviceClasses.ComputerUncategorized; }
		if(deviceClass == BluetoothClass.Device.COMPUTER_WEARABLE){ result = BluetoothDeviceClasses.ComputerWearable; }
		if(deviceClass == BluetoothClass.Device.HEALTH_BLOOD_PRESSURE){ result = BluetoothDeviceClasses.HealthBloodPressure; }
		if(deviceClass == BluetoothClass.Device.HEALTH_DATA_DISPLAY){ result = BluetoothDeviceClasses.HealthDataDisplay; }
		if(deviceClass == BluetoothClass.Device.HEALTH_GLUCOSE){ result = BluetoothDeviceClasses.HealthGlucose; }
		if(deviceClass == BluetoothClass.Device.HEALTH_PULSE_OXIMETER){ result = BluetoothDeviceClasses.HealthPulseOximeter; }
		if(deviceClass == BluetoothClass.Device.HEALTH_PULSE_RATE){ result = BluetoothDeviceClasses.HealthPulseRate; }
		if(deviceClass == BluetoothClass.Device.HEALTH_THERMOMETER){ result = BluetoothDeviceClasses.HealthThermometer; }
		if(deviceClass == BluetoothClass.Device.HEALTH_UNCATEGORIZED){ result = BluetoothDeviceClasses.HealthUncategorized; }
		if(deviceClass == BluetoothClass.Device.HEALTH_WEIGHING){ result = BluetoothDeviceClasses.HealthWeighing; }
		if(deviceClass == BluetoothClass.Device.PHONE_CELLULAR){ result = BluetoothDeviceClasses.PhoneCellular; }
		if(deviceClass == BluetoothClass.Device.PHONE_CORDLESS){ result = BluetoothDeviceClasses.PhoneCordless; }
		if(deviceClass == BluetoothClass.Device.PHONE_ISDN){ result = BluetoothDeviceClasses.PhoneIsdn; }
		if(deviceClass == BluetoothClass.Device.PHONE_MODEM_OR_GATEWAY){ result = BluetoothDeviceClasses.PhoneModemOoGateway; }
		if(deviceClass == BluetoothClass.Device.PHONE_SMART){ result = BluetoothDeviceClasses.PhoneSmart; }
		if(deviceClass == BluetoothClass.Device.PHONE_UNCATEGORIZED){ result = BluetoothDeviceClasses.PhoneUncategorized; }
		if(deviceClass == BluetoothClass.Device.TOY_CONTROLLER){ result = BluetoothDeviceClasses.ToyController; }
		if(deviceClass == BluetoothClass.Device.TOY_DOLL_ACTION_FIGURE){ result = BluetoothDeviceClasses.ToyDollActionFigure; }
		if(deviceClass == BluetoothClass.Device.TOY_GAME){ result = BluetoothDeviceClasses.ToyGame; }
		if(deviceClass == BluetoothClass.Device.TOY_ROBOT){ result = BluetoothDeviceClasses.ToyRobot; }
		if(deviceClass == BluetoothClass.Device.TOY_UNCATEGORIZED){ result = BluetoothDeviceClasses.ToyUncategorized; }
		if(deviceClass == BluetoothClass.Device.TOY_VEHICLE){ result = BluetoothDeviceClasses.ToyVehicle; }
		if(deviceClass == BluetoothClass.Device.WEARABLE_GLASSES){ result = BluetoothDeviceClasses.WearableGlasses; }
		if(deviceClass == BluetoothClass.Device.WEARABLE_HELMET){ result = BluetoothDeviceClasses.WearableHelmet; }
		if(deviceClass == BluetoothClass.Device.WEARABLE_JACKET){ result = BluetoothDeviceClasses.WearableJacket; }
		if(deviceClass == BluetoothClass.Device.WEARABLE_PAGER){ result = BluetoothDeviceClasses.WearablePager; }
		if(deviceClass == BluetoothClass.Device.WEARABLE_UNCATEGORIZED){ result = BluetoothDeviceClasses.WearableUncategorized; }
		if(deviceClass == BluetoothClass.Device.WEARABLE_WRIST_WATCH){ result = BluetoothDeviceClasses.WearableWristWatch; }
		
		return result;
	}

	/**
	 * Called once per getProfileProxy request, when that proxy becomes ready. It stores the proxy
	 * under its profile id; ids other than these three are ignored.
	 */
	@Override
	public void onServiceConnected(int profile, BluetoothProfile proxy) {
		if(profile == BluetoothProfile.HEADSET){
			this.headsetProfile = proxy;
		}else if(profile == BluetoothProfile.HEALTH){
			this.healthProfile = proxy;
		}else if(profile == BluetoothProfile.A2DP){
			this.a2dpProfile = proxy;
		}
	}

	/**
	 * Clearing the field makes getBluetoothInfo skip that profile's connected-device list. The
	 * adapter-based connection state is still reported for it.
	 */
	@Override
	public void onServiceDisconnected(int profile) {
		if(profile == BluetoothProfile.HEADSET){
			this.headsetProfile = null;
		}else if(profile == BluetoothProfile.HEALTH){
			this.healthProfile = null;
		}else if(profile == BluetoothProfile.A2DP){
			this.a2dpProfile = null;
		}
	}
}
