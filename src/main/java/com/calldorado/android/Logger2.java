/*
 * Routes log calls through per-level switches held in static fields, so one setLoggingEnabled call
 * changes output for every caller. Info, warning and error messages, plus the throwable variants,
 * can also be written to a ring of up to 1000 single-line files named Clog0 to Clog999. The next
 * slot number is kept in the client config. File writing needs a Context stored by the constructor
 * or by readLogs; without one, the first write attempt switches file logging off. logPerformance
 * works as a two-call stopwatch.
 */
package com.calldorado.android;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * This class handles the logging.
 * Messages go to logcat and, if file logging is on, to numbered files in the app's files directory.
 * Performance is for logging performance of code against
 * starting point
 */
public final class Logger2 {

    /**
     * infoEnabled also gates logDebug, logVerbose and logDebugWithThrowable, so there is no
     * separate switch for debug output.
     */
    private static boolean infoEnabled = false;
    private static boolean warningEnabled = false;
    private static boolean errorEnabled = false;
    private static boolean performanceEnabled = false;
    private static boolean debugEnabled = false;
    private static boolean fileLogEnabled = false;

    private static String logFilePrefix = "Clog";
    private static String logEndMarker = "<<End of log >>";
    private static Context appContext = null;
    /**
     * Upper bound on file slots; the counter wraps from 999 back to 0, so the 1001st written
     * message overwrites Clog0.
     */
    private static int maxLogFiles = 1000;

    /**
     * Constructing an instance only stores the context for the static methods; every other member
     * is static.
     */
    public Logger2(Context context) {
        appContext = context;
    }

    public static boolean isFileLogging() {
        return fileLogEnabled;
    }

    public static void setFileLogging(boolean fileLogging) {
        fileLogEnabled = fileLogging;
    }

    /**
     * Setter for logging
     */
    public static void setLoggingEnabled(boolean bToggle) {
        // Leaves fileLogEnabled untouched, so file output also needs setFileLogging(true).
        errorEnabled = bToggle;
        infoEnabled = bToggle;
        warningEnabled = bToggle;
        performanceEnabled = bToggle;
    }

    /**
     * Scans every slot from Clog0 upward and joins the first line of each existing file, each
     * followed by a newline. After the counter has wrapped, the result is ordered by slot number,
     * not by time. It also stores the context, which lets later file writes proceed.
     */
    public static String readLogs(Context context) {
        appContext = context;
        StringBuilder str = new StringBuilder();
        List<String> logList = new ArrayList<String>();
        String curLine = "";
        for (int counter = 0; counter < maxLogFiles; counter++) {
            String filenameString = logFilePrefix + counter;
            File file = new File(context.getFilesDir(), filenameString);
            if (file.exists()) {
                BufferedReader br = null;
                try {
                    br = new BufferedReader(new FileReader(file));
                    // Each file holds one message written without a line break, so the first line
                    // is the whole entry; unreadable files are skipped.
                    curLine = br.readLine();
                    if (curLine != null) {
                        logList.add(curLine + "\n");
                    }
                } catch (IOException ignored) {
                } finally {
                    if (br != null) {
                        try {
                            br.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
        }
        for (String logLine : logList) {
            str.append(logLine);
        }
        return str.toString();
    }

    /**
     * Synchronized so concurrent log calls do not read and advance the shared counter at the same
     * time and write to the same slot.
     */
    private static synchronized void writeToFile(final String TAG, final String msg) {
        if (appContext == null) {
            // With no context there is nowhere to write, so file logging is switched off for all
            // later calls until setFileLogging turns it back on.
            fileLogEnabled = false;
            return;
        }

        File file;
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss:SSS");
        String formattedDate = sdf.format(date);

        int counter = CalldoradoApplication.getInstance(appContext.getApplicationContext()).getClientConfig().getLogCounter();

        try {
            String filenameString = logFilePrefix + counter;

            file = new File(appContext.getFilesDir(), filenameString);
            Writer output;
            // false opens the file in overwrite mode, so a slot holds only the newest message
            // written to it.
            output = new BufferedWriter(new FileWriter(file, false));

            // Example line: "14:03:07:512; TAG: Foo; Log message: started".
            String outputString = formattedDate + "; TAG: " + TAG + "; Log message: " + msg;

            output.write(outputString);
            output.close();
            // Example: counter 999 writes Clog999 and stores 0, while counter 5 writes Clog5 and
            // stores 6. The counter is saved only after a successful write, so an IOException
            // leaves the same slot for the next attempt.
            if (counter >= maxLogFiles - 1) {
                counter = 0;
            } else {
                counter++;
            }
            CalldoradoApplication.getInstance(appContext.getApplicationContext()).getClientConfig().setLogCounter(counter);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Log routine to be used instead of Log.d
     */
    public static void logDebug(String TAG, String msg) {
        // Unlike logInfo, debug output never goes to the log files.
        try {
            if (infoEnabled) {
                // A leading space is added to every logcat message.
                Log.d(TAG, " " + msg);
            }
        } catch (NullPointerException efe) {
            efe.printStackTrace();
        }
    }


    /**
     * Log routine to be used instead of Log.v
     */
    public static void logVerbose(String TAG, String msg) throws NullPointerException {
        try {
            if (infoEnabled) {
                Log.v(TAG, " " + msg);
            }
        } catch (NullPointerException efe) {
            efe.printStackTrace();
        }
    }


    /**
     * Log routine to be used instead of Log.i
     */
    public static void logInfo(String TAG, String msg) {
        try {
            if (infoEnabled) {
                Log.i(TAG, " " + msg);
                if (fileLogEnabled) {
                    writeToFile(TAG, msg);
                }
            }
        } catch (NullPointerException efe) {
            efe.printStackTrace();
        }
    }

    /**
     * Log routine to be used instead of Log.w
     */
    public static void logWarning(String TAG, String msg) {
        try {
            if (warningEnabled) {
                Log.w(TAG, " " + msg);
                if (fileLogEnabled) {
                    writeToFile(TAG, msg);
                }
            }
        } catch (NullPointerException efe) {
            efe.printStackTrace();
        }
    }

    /**
     * Log routine to be used instead of Log.e
     */
    public static void logError(String TAG, String msg) {
        try {
            if (errorEnabled) {
                Log.e(TAG, " " + msg);
                if (fileLogEnabled) {
                    writeToFile(TAG, msg);
                }
            }
        } catch (NullPointerException efe) {
            efe.printStackTrace();
        }
    }

    /**
     * Log routine to be used instead of Log.d
     */
    public static void logDebugWithThrowable(String TAG, String msg, Throwable efe) {
        try {
            if (infoEnabled) {
                Log.d(TAG, " " + msg, efe);
                if (fileLogEnabled) {
                    writeToFile(TAG, msg);
                }
            }
        } catch (NullPointerException efe2) {
            efe2.printStackTrace();
        }
    }

    /**
     * Log routine to be used instead of Log.e
     */
    public static void logErrorWithException(String TAG, String msg, Exception efe) {
        try {
            if (errorEnabled) {
                Log.e(TAG, " " + msg, efe);
                if (fileLogEnabled) {
                    writeToFile(TAG, msg);
                }
            }
        } catch (NullPointerException efe2) {
            efe2.printStackTrace();
        }
    }

    /**
     * Log routine to be used instead of Log.w
     */
    public static void logWarningWithException(String TAG, String msg, Exception efe) {
        try {
            if (warningEnabled) {
                Log.w(TAG, " " + msg, efe);
                if (fileLogEnabled) {
                    writeToFile(TAG, msg);
                }
            }
        } catch (NullPointerException efe2) {
            efe2.printStackTrace();
        }
    }

    private static boolean performanceToggle = false;
    private static long performanceStartTime;

    /**
     * Performance logger
     * <p/>
     * Just sets the last time logger was used
     * this is a poor man's stopwatch
     * To start the use, call this method once
     * and the second time will perform the
     * measurement
     */
    public static void logPerformance(String TAG) {
        // Each call flips the toggle: odd-numbered calls record the start time and even-numbered
        // calls log the time elapsed since then. Calls from different places pair up in call
        // order, whatever their TAG.
        if (performanceEnabled) {
            performanceToggle = !performanceToggle;
            if (performanceToggle) {
                performanceStartTime = System.currentTimeMillis();
            } else {
                long diff;
                long now = System.currentTimeMillis();
                // Example: a start of 1000 ms and a now of 1042 ms log "in milis: 42ms."; equal
                // clock readings log a "faster than 1 millisecond" message instead.
                if (now > performanceStartTime) {
                    diff = now - performanceStartTime;
                    if (diff > 0) {
                        Log.i(TAG, "Performance logging" + " in milis: " + diff + "ms.");
                    } else if (diff == 0) {
                        Log.i(TAG, "Performance logging 1 operation is faster than 1 millisecond");
                    } else {
                        Log.i(TAG, "Performance logging failed - negative value");
                    }
                } else if (now == performanceStartTime) {
                    Log.i(TAG, "Performance logging 2 operation is faster than 1 millisecond");
                } else {
                    Log.i(TAG, "Performance logging failed...negative performance value makes no sense (at least in this universe)");
                }
            }
        }
    }

    public static void setDebugEnabled(boolean isTestSet) {
        debugEnabled = isTestSet;
    }
}
