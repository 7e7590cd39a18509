package com.pritavex.core.sdk.framework;

import android.content.Context;

/**
 * Runnable that loads the configuration and reports whether its version changed.
 * 
 */
class IdRefreshTask implements Runnable {
	
	//passed in parameters
	/** true to refresh the configuration and compare its versions, false to just load it. */
	private boolean refresh = false;
	
	/** broadcast flag passed on when loading the configuration. */
	private boolean broadcast = false;
	
	//Android context for loading the configuration
	Context context = null;
	
	/**
	 * Constructor for the task, takes in all necessary parameters.
	 * 
	 * @param cont context for loading the configuration
	 * @param shouldRefresh true to refresh the configuration and compare its versions
	 * @param shouldBroadcast broadcast flag passed on when loading the configuration
	 */
	IdRefreshTask(final Context cont, final boolean shouldRefresh, final boolean shouldBroadcast) {
		context = cont;
		refresh = shouldRefresh;
		broadcast = shouldBroadcast;
	}

	/** {@inheritDoc} */
	@Override
	public void run() {
		//without a refresh a change is always reported
		boolean differentConfig = true;
		if (refresh) {
			// The version must be read before the reload, since the reload replaces it.
			String currentVersion = ConfigurationContainer.getConfigurationVersion();
			ConfigurationContainer.getConfigurationStore(context, refresh, broadcast);
			String newVersion = ConfigurationContainer.getConfigurationVersion();
			if (currentVersion != null) {
				if (newVersion == null || currentVersion.equals(newVersion)) {
					differentConfig = false;
				}
			} else {
				if (newVersion == null) {
					differentConfig = false;
				}
			}
		} else {
			ConfigurationContainer.getConfigurationStore(context, false, broadcast);
		}
		ConfigurationContainer.broadcastConfigurationChange(differentConfig);
	}
}
