/*
 * Measures network upload and download throughput over HTTP or HTTPS and broadcasts the results.
 * The upload methods PUT a body of random bytes, and the download methods read a URL's body. Both
 * read the device's or this app's TrafficStats byte counters before and after the transfer and
 * divide the difference by the elapsed time to get kilobits per second. In continuous mode the
 * loops call updateUploadResults or updateDownloadResults every notify interval, then move the
 * byte baseline up, and they can stop early once enough consecutive intervals fall within the
 * stability threshold. The baselines, previous values and stable counts are static fields shared
 * by every call, so all tests read and overwrite the same state. broadcastResults and
 * broadcastTestComplete publish outcomes through LocalBroadcaster.
 */
package com.pritavex.core.sdk.framework;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.TrafficStats;
import android.os.Bundle;

import java.io.BufferedInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.security.SecureRandom;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * A class to perform upload and download tests.
 */
@SuppressLint("NewApi")
class ThroughputTest
{
    private static final String LOG_TAG = "TTQoSFileIO";
    /**
     * One generator, shared by both upload overloads, fills the payload buffers with random bytes.
     */
    private static Random random = new Random();
    /**
     * Counter value at the start of the current download interval. The continuous loop moves it up
     * to downloadCurrentBytes after each evaluation, so the next delta covers only new traffic.
     */
    private static long downloadBaselineBytes = 0;
    /**
     * Same role as downloadBaselineBytes, for the transmit counter used by the upload tests.
     */
    private static long uploadBaselineBytes = 0;
    private static long downloadCurrentBytes = 0;
    private static long uploadCurrentBytes = 0;
    /**
     * Despite the names, these hold the byte delta of the previous interval, not a rate, and the
     * update methods compare the new delta against them. Nothing in this class resets them between
     * tests.
     */
    private static double previousDownloadThroughput = 0;
    private static double previousUploadThroughput = 0;
    /**
     * Runs of consecutive stable intervals. Each is reset to zero on an unstable or non-positive
     * interval, and a test ends when its run reaches NetworkState.requiredStableCount().
     */
    private static int uploadStableCount = 0;
    private static int downloadStableCount = 0;

    /**
     * Uploads fileSize bytes of random data in 1024-byte writes and returns a bundle holding the
     * throughput and byte count. It puts error values in both on failure or timeout, and returns
     * null when the test is paused or the starting counter read fails. The host name is filled in
     * as soon as the URL parses, even if the transfer later fails.
     */
    static Bundle measureUpload(int fileSize, String URLString, Context thisContext, int uploadTestTimeoutInMilis, boolean isContinuous)
    {
        final int chunkSize = 1024;
        Bundle uploadResults = new Bundle();
        // Results start as error values, so the early returns and the catches hand back a failure
        // unless a measurement has already overwritten them.
        uploadResults.putDouble(BundleKeys.uploadThroughputKey(), BundleKeys.errorValue());
        uploadResults.putDouble(BundleKeys.uploadBytesKey(), BundleKeys.errorValue());
        uploadResults.putString(BundleKeys.uploadHostKey(), "");
        uploadResults.putString(BundleKeys.uploadAddressKey(), "");
        // This is set before the try, and the finally block clears it on every exit from the try,
        // including the null returns.
        NetworkState.setActive(true);

        OutputStream outputPost = null;

        int appUID;
        int useStats;
        try
        {
            appUID = UtilityFunctions.getAppUid(thisContext);
            // Mode 1 reads this app's counters, mode 2 reads the whole device's, and mode 3 means
            // neither is available.
            useStats = getStatsMode(appUID);
            // This check runs after getStatsMode, so a uid of 0 forces device-wide counters even
            // when the mode was 1 or 3.
            if (appUID == 0)
            {
                useStats = 2;
            }

            // With no counters nothing can be measured, so the error-filled bundle is returned
            // before any connection is opened.
            if(useStats == 3)
            {
                return uploadResults;
            }
            uploadCurrentBytes = 0;
            URL Server = new URL(URLString);
            uploadResults.putString(BundleKeys.uploadHostKey(), Server.getHost());
            try
            {
                // The lookup only fills in the address field; if it fails, the failure is logged
                // and the test carries on.
                InetAddress netAddress = InetAddress.getByName(Server.getHost());
                uploadResults.putString(BundleKeys.uploadAddressKey(), netAddress.getHostAddress());
            }
            catch (Exception e)
            {
                Logger2.log(LogLevel.INFO.highCode, LOG_TAG, "Network resolution failed:1", e);
            }
            HttpURLConnection conn;
            URLConnection tempConn = Server.openConnection();

            // HTTPS connections get a socket factory from a freshly initialised TLS context.
            if(tempConn instanceof HttpsURLConnection)
            {
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, null, new SecureRandom());
                ((HttpsURLConnection) tempConn).setSSLSocketFactory(context.getSocketFactory());
                conn = (HttpsURLConnection) tempConn ;
            }
            else
            {
                conn = (HttpURLConnection) tempConn;
            }
            // Output must be enabled, and the method and headers set, before getOutputStream makes
            // the connection.
            conn.setDoOutput(true);
            conn.setRequestMethod("PUT");
            conn.setRequestProperty("Content-Type", "text/plain");
            conn.setRequestProperty("Content-Length", String.valueOf(fileSize));
            // Fixed-length streaming sends the body without buffering it whole. The bytes written
            // must add up to exactly fileSize, which is why the loop trims the last block to the
            // bytes that remain.
            conn.setFixedLengthStreamingMode(fileSize);
            conn.setConnectTimeout(NetworkState.uploadConnectTimeout());
            conn.setReadTimeout(NetworkState.uploadReadTimeout());

            // Example: fileSize 2500 with chunkSize 1024 gives (2500 + 1023) / 1024 = 3 segments,
            // and the loop below writes 1024, 1024, then 452 bytes. The rows allocated here are
            // replaced by fresh random buffers. A fileSize of 0 yields no segments and no writes.
            final byte[][] uploadSegments = new byte[(fileSize + chunkSize - 1) / chunkSize][chunkSize];
            byte buffer[];
            final int chunks = (fileSize + chunkSize - 1) / chunkSize;
            for (int i = 0; i < chunks; i++)
            {
                buffer = new byte[chunkSize];
                random.nextBytes(buffer);
                uploadSegments[i] = buffer;
            }
            // This transmit counter is read before any payload is sent. An error value here
            // returns null, the same result as a paused test, rather than the bundle.
            long beforeRx = getTxBytes(useStats, appUID);
            if(beforeRx == TUException.getDefaultErrorValue())
            {
                return null;
            }
            int current = 0;
            // This counts down by chunkSize per write and goes negative after the last partial
            // chunk, which ends the loop.
            int totalAmountUploaded = fileSize;
            long msNow = System.currentTimeMillis();
            long lastNotify = msNow;
            // timesTested is never advanced, so the minimum-duration check below measures time
            // since the test began.
            long timesTested = msNow;
            uploadBaselineBytes = beforeRx;
            // Wall-clock deadline for the write loop; on a mobile connection it is pushed out by
            // the mobile extension.
            long endTime = msNow + uploadTestTimeoutInMilis;

            if (ConnectionInformation.isOnMobile(SdkState.getContext()))
            {
                endTime = endTime + BundleKeys.mobileTimeoutExtension();
            }
            // getOutputStream makes the connection, so connection and TLS setup are done before
            // beforeTime is taken and are not part of the timed span.
            outputPost = new DataOutputStream(conn.getOutputStream());
            final long beforeTime = System.nanoTime();
            while (totalAmountUploaded > 0)
            {
                msNow = System.currentTimeMillis();
                outputPost.write(uploadSegments[current], 0, Math.min(chunkSize, totalAmountUploaded));
                current += 1;
                totalAmountUploaded = totalAmountUploaded - chunkSize;
                // -------------------------------------------
                // Check for timeout
                // -------------------------------------------
                if ((System.currentTimeMillis() >= endTime) || (NetworkState.isPaused()))
                {
                    if (NetworkState.isPaused())
                    {
                        // UL TP was cancelled
                        outputPost.flush();
                        outputPost.close();
                        return null;
                    }
                    else
                    {
                        // UL TP timed out, so send back a failure
                        uploadResults.putDouble(BundleKeys.uploadThroughputKey(), BundleKeys.errorValue());
                        uploadResults.putDouble(BundleKeys.uploadBytesKey(), BundleKeys.errorValue());

                        outputPost.flush();
                        outputPost.close();

                        Logger2.log(LogLevel.INFO.lowCode, LOG_TAG, "UL TP was canceled due to TIMEOUT", null);
                        return uploadResults;
                    }
                }

                // -------------------------------------------
                // Periodically re-evaluate the throughput
                // if we are running a continuous test
                // -------------------------------------------
                if (isContinuous)
                {
                    // msNow was taken before this iteration's write, so the interval test uses the
                    // time at the start of the iteration.
                    if (msNow - lastNotify >= NetworkState.notifyInterval())
                    {
                        Bundle results = null;
                        // The time span passed runs from beforeTime, the start of the loop, while
                        // the byte delta runs from the last baseline. A null result means keep
                        // going. A non-null one ends the test here once the minimum duration has
                        // passed, and that includes the unchanged bundle returned when the counter
                        // read fails.
                        results = updateUploadResults(beforeTime, System.nanoTime(), useStats, appUID, uploadResults, fileSize);
                        // Moves the baseline up to the reading just taken, so the next evaluation
                        // sees only bytes sent after this point.
                        uploadBaselineBytes = uploadCurrentBytes;
                        if ((msNow - timesTested >= NetworkState.minimumTestDuration()) && (results != null))
                        {
                            return results;
                        }
                        lastNotify = System.currentTimeMillis();
                    }
                }
            }
            // The end of the timed span is taken before the body stream is flushed and closed.
            final long afterTime = System.nanoTime();
            outputPost.flush();
            outputPost.close();
            // If this read fails, the bundle is returned as it stands, and in continuous mode it
            // may still hold the values updateUploadResults last wrote.
            uploadCurrentBytes = getTxBytes(useStats, appUID);
            if(uploadCurrentBytes == TUException.getDefaultErrorValue())
            {
                return uploadResults;
            }
            // getResponseCode waits for the server's reply. Only exactly 200 counts as success, so
            // a 201 or 204 lands in the error branch.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
            {

                final long afterRx = uploadCurrentBytes;
                // This is a transmit-counter delta, so it includes headers and protocol overhead
                // and, in mode 2, other apps' traffic. It can therefore differ from fileSize.
                final long bytesUploaded = afterRx - beforeRx;
                final int bitsUploaded = 8;
                final long byteUnit = 1000;
                // Converts bytes to kilobits per second. Example: 1,000,000 bytes over
                // 2,000,000,000 ns gives 1,000,000 / 1000 / 2 * 8 = 4000.
                final double upload = (double) bytesUploaded / (long) byteUnit
                        / ((double) (afterTime - beforeTime) / 1E9) * bitsUploaded;
                // A delta of zero or less gives no usable rate, so it is reported as an error.
                if (upload <= 0)
                {
                    uploadResults.putDouble(BundleKeys.uploadThroughputKey(), BundleKeys.errorValue());
                    uploadResults.putDouble(BundleKeys.uploadBytesKey(), BundleKeys.errorValue());
                }
                else
                {
                    uploadResults.putDouble(BundleKeys.uploadThroughputKey(), upload);
                    // The byte field reports the requested fileSize, not the counter delta used
                    // for the rate.
                    uploadResults.putDouble(BundleKeys.uploadBytesKey(), fileSize);
                }
                // The response body is closed once the status has been read.
                conn.getInputStream().close();
                return uploadResults;
            }
            else
            {
                uploadResults.putDouble(BundleKeys.uploadThroughputKey(), BundleKeys.errorValue());
                uploadResults.putDouble(BundleKeys.uploadBytesKey(), BundleKeys.errorValue());
                conn.getErrorStream().close();
            }

        }
        catch (final SocketTimeoutException e)
        {
            uploadResults.putDouble(BundleKeys.uploadThroughputKey(), BundleKeys.errorValue());
            uploadResults.putDouble(BundleKeys.uploadBytesKey(), BundleKeys.errorValue());
            Logger2.log(LogLevel.INFO.lowCode, LOG_TAG, "UL TP Error#1", e);
        }
        catch (final MalformedURLException e)
        {
            uploadResults.putDouble(BundleKeys.uploadThroughputKey(), BundleKeys.errorValue());
            uploadResults.putDouble(BundleKeys.uploadBytesKey(), BundleKeys.errorValue());
            Logger2.log(LogLevel.INFO.lowCode, LOG_TAG, "UL TP Error#2", e);
        }
        catch (final UnknownHostException e)
        {
            uploadResults.putDouble(BundleKeys.uploadThroughputKey(), BundleKeys.errorValue());
            uploadResults.putDouble(BundleKeys.uploadBytesKey(), BundleKeys.errorValue());
            Logger2.log(LogLevel.INFO.lowCode, LOG_TAG, "UL TP Error#3", e);
        }
        catch (Exception e)
        {
            // Catches anything else, such as a runtime exception. It must stay after the specific
            // catches, since Java rejects a catch made unreachable by an earlier, broader one.
            uploadResults.putDouble(BundleKeys.uploadThroughputKey(), BundleKeys.errorValue());
            uploadResults.putDouble(BundleKeys.uploadBytesKey(), BundleKeys.errorValue());
            Logger2.log(LogLevel.INFO.lowCode, LOG_TAG, "UL TP Error#4", e);
        }
        finally
        {
            // This runs on every exit, including the returns inside the try, so the stream is
            // flushed and closed here even when a pause or timeout has already closed it.
            NetworkState.setActive(false);
            try
            {
                if (outputPost != null)
                {
                    outputPost.flush();
                    outputPost.close();
                }
            }
            catch (IOException e)
            {
                Logger2.log(LogLevel.INFO.highCode, LOG_TAG, "UL TP Error#7", e);
            }
        }
        // Reached after a non-200 response or a caught exception, with error values in both result
        // fields.
        return uploadResults;
    }
    /**
     * Same upload procedure as the other overload, with chunkSize taken from byteArraySize. A
     * byteArraySize of 0 makes the chunk count divide by zero; the ArithmeticException is caught
     * by the last catch and the error bundle is returned. Unlike the other overload, its finally
     * block closes the stream without flushing it first.
     */
    static Bundle measureUpload(int fileSize, String URLString, Context thisContext,
                                int uploadTestTimeoutInMilis, boolean isContinuous, int byteArraySize)
    {
        final int chunkSize =  byteArraySize;
        Bundle uploadResults = new Bundle();
        uploadResults.putDouble(BundleKeys.uploadThroughputKey(), BundleKeys.errorValue());
        uploadResults.putDouble(BundleKeys.uploadBytesKey(), BundleKeys.errorValue());
        uploadResults.putString(BundleKeys.uploadHostKey(), "");
        uploadResults.putString(BundleKeys.uploadAddressKey(), "");
        NetworkState.setActive(true);

        OutputStream outputPost = null;

        int appUID;
        int useStats;
        try
        {
            appUID = UtilityFunctions.getAppUid(thisContext);
            useStats = getStatsMode(appUID);
            if (appUID == 0)
            {
                useStats = 2;
            }

            if(useStats == 3)
            {
                return uploadResults;
            }
            uploadCurrentBytes = 0;
            URL Server = new URL(URLString);
            uploadResults.putString(BundleKeys.uploadHostKey(), Server.getHost());
            try
            {
                InetAddress netAddress = InetAddress.getByName(Server.getHost());
                uploadResults.putString(BundleKeys.uploadAddressKey(), netAddress.getHostAddress());
            }
            catch (Exception e)
            {
                Logger2.log(LogLevel.INFO.highCode, LOG_TAG, "Network resolution failed:1", e);
            }
            HttpURLConnection conn;
            URLConnection tempConn = Server.openConnection();

            // HTTPS connections get a socket factory from a freshly initialised TLS context.
            if(tempConn instanceof HttpsURLConnection)
            {
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, null, new SecureRandom());
                ((HttpsURLConnection) tempConn).setSSLSocketFactory(context.getSocketFactory());
                conn = (HttpsURLConnection) tempConn ;
            }
            else
            {
                conn = (HttpURLConnection) tempConn;
            }
            conn.setDoOutput(true);
            conn.setRequestMethod("PUT");
            conn.setRequestProperty("Content-Type", "text/plain");
            conn.setRequestProperty("Content-Length", String.valueOf(fileSize));
            conn.setFixedLengthStreamingMode(fileSize);
            conn.setConnectTimeout(NetworkState.uploadConnectTimeout());
            conn.setReadTimeout(NetworkState.uploadReadTimeout());

            // One segment per chunk, the last one partly used, built before the counters and the
            // clock are read, as in the other overload.
            final byte[][] uploadSegments = new byte[(fileSize + chunkSize - 1) / chunkSize][chunkSize];
            byte buffer[];
            final int chunks = (fileSize + chunkSize - 1) / chunkSize;
            for (int i = 0; i < chunks; i++)
            {
                buffer = new byte[chunkSize];
                random.nextBytes(buffer);
                uploadSegments[i] = buffer;
            }
            long beforeRx = getTxBytes(useStats, appUID);
            if(beforeRx == TUException.getDefaultErrorValue())
            {
                return null;
            }
            int current = 0;
            int totalAmountUploaded = fileSize;
            long msNow = System.currentTimeMillis();
            long lastNotify = msNow;
            long timesTested = msNow;
            uploadBaselineBytes = beforeRx;
            long endTime = msNow + uploadTestTimeoutInMilis;

            if (ConnectionInformation.isOnMobile(SdkState.getContext()))
            {
                endTime = endTime + BundleKeys.mobileTimeoutExtension();
            }
            outputPost = new DataOutputStream(conn.getOutputStream());
            final long beforeTime = System.nanoTime();
            while (totalAmountUploaded > 0)
            {
                msNow = System.currentTimeMillis();
                // A larger chunkSize means fewer writes, so the timeout and pause checks that
                // follow each write run less often.
                outputPost.write(uploadSegments[current], 0, Math.min(chunkSize, totalAmountUploaded));
                current += 1;
                totalAmountUploaded = totalAmountUploaded - chunkSize;
                // -------------------------------------------
                // Check for timeout
                // -------------------------------------------
                if ((System.currentTimeMillis() >= endTime) || (NetworkState.isPaused()))
                {
                    if (NetworkState.isPaused())
                    {
                        // UL TP was cancelled
                        outputPost.flush();
                        outputPost.close();
                        return null;
                    }
                    else
                    {
                        // UL TP timed out, so send back a failure
                        uploadResults.putDouble(BundleKeys.uploadThroughputKey(), BundleKeys.errorValue());
                        uploadResults.putDouble(BundleKeys.uploadBytesKey(), BundleKeys.errorValue());

                        outputPost.flush();
                        outputPost.close();

                        Logger2.log(LogLevel.INFO.lowCode, LOG_TAG, "UL TP was canceled due to TIMEOUT", null);
                        return uploadResults;
                    }
                }

                // -------------------------------------------
                // Periodically re-evaluate the throughput
                // if we are running a continuous test
                // -------------------------------------------
                if (isContinuous)
                {
                    if (msNow - lastNotify >= NetworkState.notifyInterval())
                    {
                        Bundle results = null;
                        results = updateUploadResults(beforeTime, System.nanoTime(), useStats, appUID, uploadResults, fileSize);
                        uploadBaselineBytes = uploadCurrentBytes;
                        if ((msNow - timesTested >= NetworkState.minimumTestDuration()) && (results != null))
                        {
                            return results;
                        }
                        lastNotify = System.currentTimeMillis();
                    }
                }
            }
            final long afterTime = System.nanoTime();
            outputPost.flush();
            outputPost.close();
            uploadCurrentBytes = getTxBytes(useStats, appUID);
            if(uploadCurrentBytes == TUException.getDefaultErrorValue())
            {
                return uploadResults;
            }
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK)
            {

                final long afterRx = uploadCurrentBytes;
                final long bytesUploaded = afterRx - beforeRx;
                final int bitsUploaded = 8;
                final long byteUnit = 1000;
                final double upload = (double) bytesUploaded / (long) byteUnit
                        / ((double) (afterTime - beforeTime) / 1E9) * bitsUploaded;
                if (upload <= 0)
                {
                    uploadResults.putDouble(BundleKeys.uploadThroughputKey(), BundleKeys.errorValue());
                    uploadResults.putDouble(BundleKeys.uploadBytesKey(), BundleKeys.errorValue());
                }
                else
                {
                    uploadResults.putDouble(BundleKeys.uploadThroughputKey(), upload);
                    uploadResults.putDouble(BundleKeys.uploadBytesKey(), fileSize);
                }
                conn.getInputStream().close();
                return uploadResults;
            }
            else
            {
                uploadResults.putDouble(BundleKeys.uploadThroughputKey(), BundleKeys.errorValue());
                uploadResults.putDouble(BundleKeys.uploadBytesKey(), BundleKeys.errorValue());
                conn.getErrorStream().close();
            }

        }
        catch (final SocketTimeoutException e)
        {
            uploadResults.putDouble(BundleKeys.uploadThroughputKey(), BundleKeys.errorValue());
            uploadResults.putDouble(BundleKeys.uploadBytesKey(), BundleKeys.errorValue());
            Logger2.log(LogLevel.INFO.lowCode, LOG_TAG, "UL TP Error#1", e);
        }
        catch (final MalformedURLException e)
        {
            uploadResults.putDouble(BundleKeys.uploadThroughputKey(), BundleKeys.errorValue());
            uploadResults.putDouble(BundleKeys.uploadBytesKey(), BundleKeys.errorValue());
            Logger2.log(LogLevel.INFO.lowCode, LOG_TAG, "UL TP Error#2", e);
        }
        catch (final UnknownHostException e)
        {
            uploadResults.putDouble(BundleKeys.uploadThroughputKey(), BundleKeys.errorValue());
            uploadResults.putDouble(BundleKeys.uploadBytesKey(), BundleKeys.errorValue());
            Logger2.log(LogLevel.INFO.lowCode, LOG_TAG, "UL TP Error#3", e);
        }
        catch (Exception e)
        {
            uploadResults.putDouble(BundleKeys.uploadThroughputKey(), BundleKeys.errorValue());
            uploadResults.putDouble(BundleKeys.uploadBytesKey(), BundleKeys.errorValue());
            Logger2.log(LogLevel.INFO.lowCode, LOG_TAG, "UL TP Error#4", e);
        }
        finally
        {
            NetworkState.setActive(false);
            try
            {
                if (outputPost != null)
                {
                    outputPost.close();
                }
            }
            catch (IOException e)
            {
                Logger2.log(LogLevel.INFO.lowCode, LOG_TAG, "UL TP Error#7", e);
            }
        }
        return uploadResults;
    }


    /**
     * Reads the transmit counter into uploadCurrentBytes and rates the bytes sent since
     * uploadBaselineBytes over the span from StartTime to EndTime. It returns the bundle to end a
     * continuous test and null to keep it running, and a failed counter read returns the bundle
     * unchanged. The caller moves the baseline after this call, so uploadCurrentBytes must be left
     * holding this reading.
     */
    private static Bundle updateUploadResults(long StartTime, long EndTime, int useStat, int uid, Bundle uploadResults, int bytesToSend)
    {

        uploadCurrentBytes = getTxBytes(useStat, uid);

        if(uploadCurrentBytes == TUException.getDefaultErrorValue())
        {
            return uploadResults;
        }

        // Counts bytes since the baseline, which the caller resets after each evaluation.
        double uploadBytes = uploadCurrentBytes - uploadBaselineBytes;

        final long byteUnit = 1000;
        final int bitsUploaded = 8;
        // Both times are System.nanoTime values, so dividing by 1E9 gives seconds.
        double seconds = (double) (EndTime - StartTime) / 1E9;
        // Example: 500,000 bytes over 1.25 s gives 500,000 / 1000 / 1.25 * 8 = 3200 kilobits per
        // second.
        double throughput =  uploadBytes / (long)byteUnit / seconds * bitsUploaded;

        if (throughput <= 0)
        {
            uploadResults.putDouble(BundleKeys.uploadThroughputKey(), BundleKeys.errorValue());
            uploadResults.putDouble(BundleKeys.uploadBytesKey(), BundleKeys.errorValue());
            // A non-positive interval breaks the run of stable intervals.
            uploadStableCount = 0;
            Logger2.log(LogLevel.WARNING.lowCode, LOG_TAG, "UL TP Error#8", null);
            return uploadResults;
        }
        else
        {
            uploadResults.putDouble(BundleKeys.uploadThroughputKey(), throughput);
            // The byte field is set to bytesToSend, the full upload size, not this interval's
            // delta.
            uploadResults.putDouble(BundleKeys.uploadBytesKey(), bytesToSend);
            // Relative change of this interval's bytes against the previous interval's. Example:
            // previous 500,000 and now 480,000 gives -20,000 / 480,000, about 4.2 percent. With a
            // previous value of 0 the change is 100 percent.
            final double diff = (uploadBytes - previousUploadThroughput) / uploadBytes;
            final double diffpercent = Math.abs(100 * diff);

            previousUploadThroughput = uploadBytes;
            // An interval within the threshold extends the run, and the test ends once the run
            // reaches the required count. An unstable interval sets the run back to zero.
            if (diffpercent <= NetworkState.stabilityThreshold())
            {
                uploadStableCount++;
                if (uploadStableCount >= NetworkState.requiredStableCount())
                {
                    return uploadResults; // Test over!
                }
                else
                {
                    return null; // Test not over. Keep testing!
                }
            }
            else
            {
                uploadStableCount = 0;
                return null; // Test not over. Keep testing!
            }

        }
    }


    /**
     * Measures the download throughput from the given URL and stores the
     * throughput and the number of bytes measured in the returned bundle.
     * <p>
     * The byte count is taken from the traffic statistics of the device
     * (or of this application) and is divided by the time the download took.
     *
     * @return the results, or null if the test was cancelled
     */

    public static Bundle measureDownload(Context thisContext, String urlString, long timeoutDurationInMilis, boolean isContinuous)
    {
        URL url;
        BufferedInputStream in = null;
        URLConnection urlConnection;

        Bundle downloadResults = new Bundle();
        downloadResults.putDouble(BundleKeys.downloadThroughputKey(), BundleKeys.errorValue());
        downloadResults.putDouble(BundleKeys.downloadBytesKey(), BundleKeys.errorValue());
        downloadResults.putString(BundleKeys.downloadHostKey(), "");
        downloadResults.putString(BundleKeys.downloadAddressKey(), "");

        int appUID;
        int useStats;
        // Uses the same counter selection as the upload methods: uid 0 forces device-wide
        // counters, and mode 3 returns the error bundle. These calls sit before the try, so an
        // exception from them is not caught here.
        appUID = UtilityFunctions.getAppUid(thisContext);
        useStats = getStatsMode(appUID);
        if (appUID == 0)
        {
            useStats = 2;
        }

        if(useStats == 3)
        {
            return downloadResults;
        }
        downloadCurrentBytes = 0;
        InputStream inputStream = null;
        try
        {
            url = new URL(urlString);
            downloadResults.putString(BundleKeys.downloadHostKey(), url.getHost());
            try
            {
                InetAddress netAddress = InetAddress.getByName(url.getHost());
                downloadResults.putString(BundleKeys.downloadAddressKey(), netAddress.getHostAddress());
            }
            catch (Exception e)
            {
                Logger2.log(LogLevel.INFO.highCode, LOG_TAG, "Network resolution failed:2", e);
            }
            urlConnection = url.openConnection();

            // HTTPS connections get a socket factory from a freshly initialised TLS context.
            if(urlConnection instanceof HttpsURLConnection)
            {
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, null, new SecureRandom());
                ((HttpsURLConnection) urlConnection).setSSLSocketFactory(context.getSocketFactory());
            }
            urlConnection.setConnectTimeout(NetworkState.downloadConnectTimeout());
            urlConnection.setReadTimeout(NetworkState.downloadReadTimeout());
            int bytesRead = -1;
            final int BUFFER_SIZE = 1024;
            final byte[] buffer = new byte[BUFFER_SIZE];
            int bytesDownloaded = 0;
            // The receive baseline is read before getInputStream connects. Connection, TLS and
            // response-header bytes therefore fall into the counter delta, while the timer starts
            // only after getInputStream has returned.
            long beforeRx = getRxBytes(useStats, appUID);
            // Unlike the upload methods, a failed baseline read here returns the error bundle
            // rather than null.
            if(beforeRx == TUException.getDefaultErrorValue())
            {
                return downloadResults;
            }

            if (ConnectionInformation.isOnMobile(SdkState.getContext()))
            {
                // The mobile extension is added to the duration before the duration is turned into
                // a deadline below.
                timeoutDurationInMilis = timeoutDurationInMilis + BundleKeys.mobileTimeoutExtension();
            }
            inputStream = urlConnection.getInputStream();
            in = new BufferedInputStream(inputStream, 8192);
            long startTestTime = System.currentTimeMillis();
            // From here on, timeoutDurationInMilis holds an absolute deadline in milliseconds, not
            // a duration.
            timeoutDurationInMilis = System.currentTimeMillis() + timeoutDurationInMilis;
            long lastNotify = startTestTime;
            long initialStartTime = startTestTime;

            downloadBaselineBytes = beforeRx;

            long startTimeNanos = System.nanoTime();
            while ((bytesRead = in.read(buffer)) != -1)
            {
                // bytesDownloaded counts what this app actually read. It is an int, so a body over
                // 2,147,483,647 bytes wraps it negative.
                bytesDownloaded += bytesRead;
                final long downloadEndTestTime = System.currentTimeMillis();
                // Checked after each read. A pause returns null and a timeout returns error
                // values, and neither computes a final rate.
                if ((downloadEndTestTime >= timeoutDurationInMilis) || (NetworkState.isPaused()))
                {
                    if (NetworkState.isPaused())
                    {
                        //DL TP was cancelled
                        return null;
                    }
                    else    // DL TP timed out, so send back a failure
                    {
                        downloadResults.putDouble(BundleKeys.downloadThroughputKey(), BundleKeys.errorValue());
                        downloadResults.putDouble(BundleKeys.downloadBytesKey(), BundleKeys.errorValue());
                        return downloadResults;
                    }
                }

                // -------------------------------------------
                // Periodically re-evaluate the throughput
                // if we are running a continuous test
                // -------------------------------------------
                if (isContinuous)
                {
                    if (downloadEndTestTime - lastNotify >= NetworkState.notifyInterval())
                    {
                        Bundle results = null;
                        // byteCount here is cumulative since the loop began, while the counter
                        // delta covers only the last interval; updateDownloadResults uses
                        // whichever is larger.
                        results = updateDownloadResults(startTimeNanos, System.nanoTime(), useStats, appUID, bytesDownloaded, downloadResults, true);
                        downloadBaselineBytes = downloadCurrentBytes;
                        final long timeInterval = downloadEndTestTime - initialStartTime; // Calculate the amount of time we've been downloading
                        // The test ends early when the minimum duration has passed and the update
                        // either reached the required run of stable intervals or returned the
                        // bundle after a failed counter read.
                        if ((timeInterval >= NetworkState.minimumTestDuration()) && (results != null))
                        {
                            return results;
                        }
                        lastNotify = System.currentTimeMillis();
                    }
                }
            } // end while
            // The timed span ends when read returns -1 at the end of the body.
            final long endTimeNanos = System.nanoTime();

            inputStream.close();
            // In a continuous test this final evaluation can still return null if the run of
            // stable intervals is too short, and that null goes back to the caller.
            downloadResults = updateDownloadResults(startTimeNanos, endTimeNanos, useStats, appUID, bytesDownloaded, downloadResults, isContinuous);
            return downloadResults;

        }
        catch (IOException e)
        {
            Logger2.log(LogLevel.INFO.lowCode, LOG_TAG, "DL TP IOException: " + e.getMessage(), e);
            downloadResults.putDouble(BundleKeys.downloadThroughputKey(), BundleKeys.errorValue());
            downloadResults.putDouble(BundleKeys.downloadBytesKey(), BundleKeys.errorValue());
        }
        catch (Exception e)
        {
            Logger2.log(LogLevel.INFO.lowCode, LOG_TAG, "DL TP Exception: " + e.getMessage(), e);
            downloadResults.putDouble(BundleKeys.downloadThroughputKey(), BundleKeys.errorValue());
            downloadResults.putDouble(BundleKeys.downloadBytesKey(), BundleKeys.errorValue());
        }
        finally
        {
            try
            {
                // Closing the buffered stream also closes inputStream beneath it, which covers the
                // pause and timeout returns that skip the close above.
                if (in != null)
                {
                    in.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        // Reached only after a caught exception, with error values in both fields.
        return downloadResults;
    }

    // Same as above with configurable read buffer and stream buffer sizes.
    public static Bundle measureDownload(Context thisContext, String urlString, long timeoutDurationInMilis, boolean isContinuous, int byteArraySize, int bufferedInputStreamSize)
    {
        URL url;
        BufferedInputStream in = null;
        URLConnection urlConnection;

        Bundle downloadResults = new Bundle();
        downloadResults.putDouble(BundleKeys.downloadThroughputKey(), BundleKeys.errorValue());
        downloadResults.putDouble(BundleKeys.downloadBytesKey(), BundleKeys.errorValue());
        downloadResults.putString(BundleKeys.downloadHostKey(), "");
        downloadResults.putString(BundleKeys.downloadAddressKey(), "");


        int appUID;
        int useStats;
        appUID = UtilityFunctions.getAppUid(thisContext);
        useStats = getStatsMode(appUID);
        if (appUID == 0)
        {
            useStats = 2;
        }

        if(useStats == 3)
        {
            return downloadResults;
        }
        downloadCurrentBytes = 0;
        InputStream inputStream = null;
        try
        {
            url = new URL(urlString);
            downloadResults.putString(BundleKeys.downloadHostKey(), url.getHost());
            try
            {
                InetAddress netAddress = InetAddress.getByName(url.getHost());
                downloadResults.putString(BundleKeys.downloadAddressKey(), netAddress.getHostAddress());
            }
            catch (Exception e)
            {
                Logger2.log(LogLevel.INFO.highCode, LOG_TAG, "Network resolution failed:2", e);
            }
            urlConnection = url.openConnection();

            // HTTPS connections get a socket factory from a freshly initialised TLS context.
            if(urlConnection instanceof HttpsURLConnection)
            {
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, null, new SecureRandom());
                ((HttpsURLConnection) urlConnection).setSSLSocketFactory(context.getSocketFactory());
            }
            urlConnection.setConnectTimeout(NetworkState.downloadConnectTimeout());
            urlConnection.setReadTimeout(NetworkState.downloadReadTimeout());
            int bytesRead = -1;
            // A byteArraySize of 0 gives a zero-length buffer, for which read returns 0 instead of
            // -1, so the loop runs until the deadline or a pause.
            final int BUFFER_SIZE = byteArraySize;
            final byte[] buffer = new byte[BUFFER_SIZE];
            int bytesDownloaded = 0;
            long beforeRx = getRxBytes(useStats, appUID);
            if(beforeRx == TUException.getDefaultErrorValue())
            {
                return downloadResults;
            }

            if (ConnectionInformation.isOnMobile(SdkState.getContext()))
            {
                timeoutDurationInMilis = timeoutDurationInMilis + BundleKeys.mobileTimeoutExtension();
            }
            inputStream = urlConnection.getInputStream();
            in = new BufferedInputStream(inputStream, bufferedInputStreamSize);
            long startTestTime = System.currentTimeMillis();
            timeoutDurationInMilis = System.currentTimeMillis() + timeoutDurationInMilis;
            long lastNotify = startTestTime;
            long initialStartTime = startTestTime;

            downloadBaselineBytes = beforeRx;

            long startTimeNanos = System.nanoTime();
            // Each call reads up to byteArraySize bytes, so the deadline and pause checks run once
            // per read of that size.
            while ((bytesRead = in.read(buffer)) != -1)
            {
                bytesDownloaded += bytesRead;
                final long downloadEndTestTime = System.currentTimeMillis();
                if ((downloadEndTestTime >= timeoutDurationInMilis) || (NetworkState.isPaused()))
                {
                    if (NetworkState.isPaused())
                    {
                        //DL TP was cancelled
                        return null;
                    }
                    else    // DL TP timed out, so send back a failure
                    {
                        downloadResults.putDouble(BundleKeys.downloadThroughputKey(), BundleKeys.errorValue());
                        downloadResults.putDouble(BundleKeys.downloadBytesKey(), BundleKeys.errorValue());
                        return downloadResults;
                    }
                }

                // -------------------------------------------
                // Periodically re-evaluate the throughput
                // if we are running a continuous test
                // -------------------------------------------
                if (isContinuous)
                {
                    if (downloadEndTestTime - lastNotify >= NetworkState.notifyInterval())
                    {
                        Bundle results = null;
                        results = updateDownloadResults(startTimeNanos, System.nanoTime(), useStats, appUID, bytesDownloaded, downloadResults, true);
                        downloadBaselineBytes = downloadCurrentBytes;
                        final long timeInterval = downloadEndTestTime - initialStartTime; // Calculate the amount of time we've been downloading
                        if ((timeInterval >= NetworkState.minimumTestDuration()) && (results != null))
                        {
                            return results;
                        }
                        lastNotify = System.currentTimeMillis();
                    }
                }
            } // end while
            final long endTimeNanos = System.nanoTime();

            inputStream.close();
            downloadResults = updateDownloadResults(startTimeNanos, endTimeNanos, useStats, appUID, bytesDownloaded, downloadResults, isContinuous);
            return downloadResults;

        }
        catch (IOException e)
        {
            Logger2.log(LogLevel.INFO.lowCode, LOG_TAG, "DL TP IOException: " + e.getMessage(), e);
            downloadResults.putDouble(BundleKeys.downloadThroughputKey(), BundleKeys.errorValue());
            downloadResults.putDouble(BundleKeys.downloadBytesKey(), BundleKeys.errorValue());
        }
        catch (Exception e)
        {
            Logger2.log(LogLevel.INFO.lowCode, LOG_TAG, "DL TP Exception: " + e.getMessage(), e);
            downloadResults.putDouble(BundleKeys.downloadThroughputKey(), BundleKeys.errorValue());
            downloadResults.putDouble(BundleKeys.downloadBytesKey(), BundleKeys.errorValue());
        }
        finally
        {
            try
            {
                if (in != null)
                {
                    in.close();
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return downloadResults;
    }


    /**
     * Helper method to compute the download throughput since the last
     * baseline and to track whether it has become stable.
     *
     * @return the results, or null if a continuous test should keep going
     */
    private static Bundle updateDownloadResults(long beforeTimeNanos, long afterTimeNanos, int useStat, int uid,
                                                int byteCount, Bundle downloadResults, boolean isContinuous)
    {

        double downloadBytes;
        // Span in milliseconds from the two nanoTime readings; it is divided by 1000 below to get
        // seconds.
        final double millisecondsDownloaded = ((double) (afterTimeNanos - beforeTimeNanos) / 1E6);

        // The reading is kept in downloadCurrentBytes so the continuous loop can make it the next
        // baseline. A failed read returns the bundle unchanged, which is non-null.
        downloadCurrentBytes = getRxBytes(useStat, uid);
        if(downloadCurrentBytes == TUException.getDefaultErrorValue())
        {
            return downloadResults;
        }
        downloadBytes = downloadCurrentBytes - downloadBaselineBytes;
        // Floors the counter delta at the bytes this app read. Example: a delta of 900,000 with a
        // byteCount of 1,000,000 uses 1,000,000.
        if(downloadBytes < byteCount)
        {
            downloadBytes = byteCount;
        }

        if (downloadBytes > 0)
        {
            final double seconds = millisecondsDownloaded / 1000;
            // A zero span would divide by zero, so it is reported as an error instead.
            if (seconds == 0)
            {
                downloadResults.putDouble(BundleKeys.downloadThroughputKey(), BundleKeys.errorValue());
                downloadResults.putDouble(BundleKeys.downloadBytesKey(), BundleKeys.errorValue());
                return downloadResults;
            }
            else
            {
                final long bytes = 8;
                final long kilobyteBase = 1000;
                // Example: 3,000,000 bytes over 1.5 s gives 3,000,000 / 1000 / 1.5 * 8 = 16,000
                // kilobits per second.
                double downloadMbsec = ((double) (downloadBytes / kilobyteBase) / seconds * bytes);
                downloadResults.putDouble(BundleKeys.downloadThroughputKey(), downloadMbsec);
                // Unlike the upload path, the byte field holds the measured byte count.
                downloadResults.putDouble(BundleKeys.downloadBytesKey(), downloadBytes);
                if (isContinuous)
                {
                    // Applies the same stability rule as the upload path, comparing this
                    // interval's bytes with the previous interval's; a previous value of 0 makes
                    // the change 100 percent.
                    final double diff = (downloadBytes - previousDownloadThroughput) / downloadBytes;
                    final double diffpercent = Math.abs(100 * diff);
                    previousDownloadThroughput = downloadBytes;
                    if (diffpercent <= NetworkState.stabilityThreshold())
                    {
                        downloadStableCount++;
                        if (downloadStableCount >= NetworkState.requiredStableCount())
                        {
                            return downloadResults; // Test over!
                        }
                        else
                        {
                            return null; // Test not over. Keep testing!
                        }
                    }
                    else
                    {
                        downloadStableCount = 0;
                        return null;
                    }
                }
                else
                {
                    // Without continuous mode the computed result is returned at once, and the
                    // stability state is left as it was.
                    return downloadResults;
                }

            }
        }
        else
        {
            // Reached only when both the counter delta and byteCount are 0 or less; the run of
            // stable intervals is reset.
            downloadResults.putDouble(BundleKeys.downloadThroughputKey(), BundleKeys.errorValue());
            downloadResults.putDouble(BundleKeys.downloadBytesKey(), BundleKeys.errorValue());
            downloadStableCount = 0;
            return downloadResults;
        }
    }

    /**
     * Returns 1 when per-app receive counters are available, 2 when only device totals are, and 3
     * when neither is. The choice rests on the receive counters alone and is applied to the
     * transmit counters too.
     */
    private static int getStatsMode(int uid)
    {
        if (TrafficStats.getUidRxBytes(uid) == TrafficStats.UNSUPPORTED)
        {
            if (TrafficStats.getTotalRxBytes() == TrafficStats.UNSUPPORTED)
            {
                return 3; //NetStats are not supported
            }
            else
            {
                return 2; //This device only support NetStats for all applications
            }
        }
        else
        {
            return 1; //Use NetStats for this Application ID
        }
    }


    /**
     * Returns the receive counter for the given mode. For mode 3 or any other value it returns
     * TUException's default error value, which the callers compare against to detect a failed
     * read.
     */
    private static long getRxBytes(int useStats, int uid)
    {
        long amt = TUException.getDefaultErrorValue();
        switch (useStats)
        {
            case 1:
                amt = TrafficStats.getUidRxBytes(uid);
                break;

            case 2:
                amt = TrafficStats.getTotalRxBytes();
                break;

            case 3:
            default:
                break;
        }

        return amt;
    }

    /**
     * Transmit counterpart of getRxBytes, with the same mode numbers and error value.
     */
    private static long getTxBytes(int useStats, int uid)
    {
        long amt = TUException.getDefaultErrorValue();
        switch (useStats)
        {
            case 1:
                amt = TrafficStats.getUidTxBytes(uid);
                break;

            case 2:
                amt = TrafficStats.getTotalTxBytes();
                break;

            case 3:
            default:
                break;
        }

        return amt;
    }

    /**
     * Records the time of the test and broadcasts its results together with
     * the device's total traffic counters.
     */
    static void broadcastResults(Bundle results)
    {
        // The timestamp is in seconds since the epoch and is computed before the null check; a
        // null bundle returns without storing anything.
        long timeToNotify = System.currentTimeMillis() / 1000;
        String timeStamp = Long.toString(timeToNotify);
        if(results == null) return;

        // getBoolean returns false when the key is missing, so a bundle without the flag is
        // recorded as a server response test.
        if(results.getBoolean(BundleKeys.throughputTestKey()))
        {
            PreferenceUtils.setPref(SdkState.getContext(), "TTQoS: LAST_THROUGHPUT_TEST_TIME", timeStamp);
        }
        else
        {
            PreferenceUtils.setPref(SdkState.getContext(), "TTQoS: LAST_SERVER_RESPONSE_TEST_TIME", timeStamp);
        }

        // The timestamp has already been stored, even when the broadcast is skipped.
        boolean skipBroadcast = results.getBoolean(BundleKeys.skipBroadcastKey(), false);
        if(!skipBroadcast)
        {
            Intent intent = new Intent();
            String kCompletedTP = BundleKeys.qosActionKey();
            String kBytesTx = BundleKeys.txBytesKey();
            String kBytesRx = BundleKeys.rxBytesKey();
            String kPacketsTx = BundleKeys.txPacketsKey();
            String kPacketsRx = BundleKeys.rxPacketsKey();
            String kDidThroughput = BundleKeys.didThroughputKey();

            //The results to send to the broadcast listeners.
            final long byteTx = TrafficStats.getTotalTxBytes();
            // These are device totals from TrafficStats, whatever counter mode the test used.
            final long byteRx = TrafficStats.getTotalRxBytes();
            final long packetTx = TrafficStats.getTotalTxPackets();
            final long packetRx = TrafficStats.getTotalRxPackets();
            // getInt yields 0 when the key is missing. The value is put back under the same key
            // after putExtras, so the extra holds an int either way.
            final int didThroughput = results.getInt(kDidThroughput);
            intent.setAction(kCompletedTP);
            intent.putExtras(results);
            intent.putExtra(kBytesTx, byteTx);
            intent.putExtra(kBytesRx, byteRx);
            intent.putExtra(kPacketsTx, packetTx);
            intent.putExtra(kPacketsRx, packetRx);
            intent.putExtra(kDidThroughput, didThroughput);

            LocalBroadcaster.getInstance(SdkState.getContext()).sendBroadcast(intent);
        }
    }

    /**
     * Clears the active flag and sends the completion action with the throughput flag and a
     * timestamp in milliseconds, unlike the seconds that broadcastResults stores. Because
     * hasThroughput is a boxed Boolean, Java picks the Serializable overload of putExtra, so a
     * null argument is stored as null instead of failing on unboxing.
     */
    static void broadcastTestComplete(Boolean hasThroughput)
    {
        NetworkState.setActive(false);
        Intent intent = new Intent();
        intent.setAction(BundleKeys.testCompleteAction());
        intent.putExtra(BundleKeys.hasThroughputKey(), hasThroughput);
        intent.putExtra(BundleKeys.timestampKey(), System.currentTimeMillis());
        LocalBroadcaster.getInstance(SdkState.getContext()).sendBroadcast(intent);
    }


}
