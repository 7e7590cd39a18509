package com.pritavex.core.sdk.framework;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * List processes on the Android device.
 * 
 */
class ProcessLister {
	
	/** The TAG which appears in the logCat grouping filter. */
	protected static final String LOG_TAG = "TU_ADU_AndroidProcesses";

	/**
	 * List processes from the /proc directory.
	 * 
	 * @return a list of processes if found, an empty list otherwise
	 */
	protected static List<AndroidProcess> listProcesses() {
		final List<AndroidProcess> processes = new ArrayList<AndroidProcess>();
		// Each running process appears under /proc as a directory named by its numeric PID.
		final File[] files = new File("/proc").listFiles();
		//returns null if not a directory
		if (files == null) {
			return processes;
		}
		for (final File file : files) {
			if (file.isDirectory()) {
				int pid;
				try {
					// Non-numeric entries such as "self" are not processes and are skipped.
					pid = Integer.parseInt(file.getName());
				} catch (Exception ex) {
					continue;
				}
				try {
					processes.add(new AndroidProcess(pid));
				} catch (AndroidProcess.ProcessException ex) {
				} catch (Exception ex) {
					Logger2.log(LogLevel.INFO.highCode, LOG_TAG, "Error reading from /proc/" + String.valueOf(pid), ex);
				}
			}
		}
		return processes;
	}
	
	/**
	 * Constructor for this class, throws an assertion error if called.
	 */
	ProcessLister() {
		// Throwing here also stops instances being created through reflection.
		throw new AssertionError("no instances");
	}
}
