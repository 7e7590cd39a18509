/*
 * Fetches a URL over HTTP and wraps the status code, headers and body in an HttpResponse,
 * returning null when nothing can be fetched. download makes the caller wait for the result, and
 * when it is called on the main thread the fetch runs in an AsyncTask. downloadAsync runs the
 * fetch on the inherited executor and hands the result to the request's callback. That callback
 * runs on the main looper when downloadAsync was called from the main thread. Both routes end in
 * downloadDirect.
 */
package com.pritavex.core.sdk.framework;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * This class downloads data.
 *
 */
class DownloaderImpl extends RequestBase implements Downloader {

    private static final String TAG = "TUDownloaderImpl";

    /**
     * Download data synchronously
     *
     * @param url to download
     *
     * @return HttpResult object
     */
    @Override
    public HttpResult download(final URL url) {
        final HttpResult result;

        // On the main thread the download runs in an AsyncTask, otherwise directly.
        if(UtilityFunctions.isMainThread()) {
            result = downloadWithTask(url);
        }
        else {
            result = downloadDirect(url);
        }

        return result;
    }

    /**
     * Download data asynchronously
     *
     * @param request to execute
     * @param thisContext The application {@link Context}
     */
    @Override
    public void downloadAsync(final UrlRequest<HttpResult> request, final Context thisContext)
    {
        // Read here, on the caller's thread, because inside run() the check would always see the
        // executor thread and the main-thread hand-off would never happen.
        final boolean isMainThread = UtilityFunctions.isMainThread();
        // Execute the download in another thread
        executor.execute(new Runnable() {
            @Override
            public void run()
            {
                final HttpResult result = downloadDirect(request.getUrl());

                if (isMainThread)
                {
                    //Android requires the UI thread to be used for modifying UI components.
                    final Bundle data = new Bundle();
                    // The result reaches the main thread inside the message's Bundle under the
                    // "RESULT" key, which is why HttpResult has to be Parcelable.
                    data.putParcelable("RESULT", result);

                    final Message message = new Message();
                    message.setData(data);

                    final ResultHandler<HttpResult> resultHandler = new ResultHandler<>(request.getCallback());

                    // A Handler bound to the main looper passes the message to resultHandler as
                    // its Handler.Callback, so the request's callback runs on the UI thread.
                    final Handler handler = new Handler(Looper.getMainLooper(), resultHandler);
                    handler.sendMessage(message);
                }
                else
                {
                    // Run the callback in this thread.
                    if (result != null)
                    {
                        // Off the main thread the callback runs on the executor thread itself, and
                        // a null result from downloadDirect is reported through onError instead.
                        request.getCallback().onSuccess(result);
                    }
                    else
                    {
                        request.getCallback().onError(newRequestException());
                    }
                }
            }
        });
    }

    /**
     * @param url to download
     *
     * @return HttpResult containing appropriate code
     */
    private HttpResult downloadWithTask(final URL url) {
        final DownloadTask downloadTask = new DownloadTask(url);
        downloadTask.execute();

        HttpResult downloadResult = null;

        try {
            // get() waits until doInBackground has finished; an interrupt or a failure inside the
            // task is logged and leaves the result null.
            downloadResult = downloadTask.get();
        }
        catch (final InterruptedException | ExecutionException e) {
            Logger2.log(LogLevel.WARNING.lowCode, TAG, e.getMessage(), e);
        }
        catch(Exception e) {
            Logger2.log(LogLevel.WARNING.lowCode, TAG, e.getMessage(), e);
        }

        return downloadResult;
    }

    /**
     * Inner Class DownloadTask
     *
     */
    class DownloadTask extends AsyncTask<Void, Void, HttpResult> {

        URL url;

        DownloadTask(final URL url) {
            this.url = url;
        }

        /**
         *
         * @param v void parameter that is not used
         * @return HttpResult containing appropriate code
         */
        @Override
        protected HttpResult doInBackground(final Void ... v) {
            // Runs on the AsyncTask's background thread, so the connection is never opened on the
            // thread that called execute().
            return downloadDirect(url);
        }

    }

    /**
     * @param url to download
     *
     * @return HttpResult object
     */
    private HttpResult downloadDirect(final URL url) {
        HttpResult result = null;

        // A null URL, a connection that is not HttpURLConnection (for example a file: URL) and any
        // exception all leave the result null.
        if(url != null) {
            HttpURLConnection connection = null;

            try {
                final URLConnection urlConnection = url.openConnection();

                if (urlConnection instanceof HttpURLConnection)
                {

                    connection = (HttpURLConnection) urlConnection;

                    // getResponseCode sends the request and reads the status line, so the headers
                    // and content length are read after it.
                    final int responseCode = connection.getResponseCode();
                    final Map<String, List<String>> headers = connection.getHeaderFields();


                    final int responseLength = connection.getContentLength();

                    final InputStream inputStream;

                    // For 4xx and 5xx codes the body is in the error stream, while getInputStream
                    // would throw. A missing stream gives an empty body, and the Content-Length
                    // value passed to readStream is -1 when the header is absent.
                    if (isErrorResponse(responseCode)) {
                        inputStream = connection.getErrorStream();
                    }
                    else {
                        inputStream = connection.getInputStream();
                    }

                    final byte[] data = inputStream != null ? ByteUtils.readStream(inputStream, responseLength) : new byte[0];
                    if (inputStream != null) {
                        inputStream.close();
                    }

                    result = new HttpResponse(responseCode, headers, data);
                }
            }
            catch (final Exception ex) {
                Logger2.log(LogLevel.DEBUG.highCode, TAG, "Exception: " + ex.getMessage(), ex);
                result = null;
            }
            finally {
                if (connection != null) {
                    // disconnect is in finally so the connection is released on success and when
                    // an exception was caught.
                    connection.disconnect();
                }
            }
        }

        return result;
    }

    /**
     * @param responseCode HTTP response code
     * @return boolean is error response
     */
    private boolean isErrorResponse(final int responseCode) {

        final String code = String.valueOf(responseCode);
        // Decides by the first digit of the decimal text: 404 gives "404" and true, 503 gives
        // true, and 302 gives false.
        return code.startsWith("4") || code.startsWith("5");
    }
}
