/*
 * Sends form-style POST requests and returns the status code, headers and body as an HttpResult,
 * either blocking or through a callback. Every path ends in sendRequestDirect, which opens the
 * connection, writes the body, reads the response and yields null on any failure. request blocks
 * the caller in both cases: on the main thread it hands the work to an AsyncTask and waits on
 * get(), and on any other thread it sends directly. requestAsync runs the same direct send on the
 * shared executor and reports through the request's callback, routing the result to the main
 * looper when it was called from the main thread.
 */
package com.pritavex.core.sdk.framework;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

class HttpRequestSender extends RequestBase implements NetworkRequester
{
    /**
     * Both branches return only once the exchange has finished or failed, so the caller waits
     * either way; a null result means the send failed or the wait on the task was broken off.
     */
    @Override
    public HttpResult request(URL url, Map<String, String> parameters, Context context)
    {
        HttpResult pq = null;
        if(UtilityFunctions.isMainThread())
        {
            // Android refuses network I/O on the main thread, so the work moves to a background
            // task even though this thread still waits for it.
            pq = sendRequestViaTask(url, parameters, context);
        }
        else
        {
            pq = sendRequestDirect(url, parameters, context);
        }
        return pq;
    }

    // Runs the request off the main thread
    class RequestTask extends AsyncTask<Void, Void, HttpResult>
    {
        /**
         * Captured at construction so that doInBackground, which runs on the task's worker thread,
         * sends exactly the request that was passed in.
         */
        URL url;
        Map<String, String> parameters;
        Context context;

        RequestTask(URL url, Map<String, String> parameters, Context context)
        {
            this.url = url;
            this.parameters = parameters;
            this.context = context;
        }

        @Override
        protected HttpResult doInBackground(Void... voids)
        {
            return sendRequestDirect(url, parameters, context);
        }
    }

    /**
     * task.get() blocks the current thread until doInBackground returns; an interruption,
     * cancellation or execution failure is printed and leaves pq null.
     */
    private HttpResult sendRequestViaTask(URL url, Map<String, String> parameters, Context context)
    {
        HttpResult pq = null;
        AsyncTask<Void, Void, HttpResult> task = new RequestTask(url, parameters, context);
        task.execute();
        try
        {
            pq = task.get();
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        return pq;
    }

    @Override
    public void requestAsync(final UploadRequest<HttpResult> whereWhat, final Context context)
    {
        // Read here, before the hand-off, because inside run() the code is already on an executor
        // thread and could no longer tell where the call came from.
        final boolean oz = UtilityFunctions.isMainThread();
        executor.execute( new Runnable()
        {

            @Override
            public void run()
            {
                Map<String, String> map = whereWhat.getUploadParameters();
                HttpResult pq;
                pq = sendRequestDirect(whereWhat.getUrl(), map, context);
                // For a main-thread caller the result goes into a Bundle under "RESULT" and is
                // posted to a Handler on the main looper, whose ResultHandler wraps the caller's
                // callback; pq may be null here, and how that case is reported is left to
                // ResultHandler.
                if(oz)
                {
                    // Deliver the result on the main thread
                    Bundle bundle = new Bundle();
                    bundle.putParcelable("RESULT", pq);
                    Message message = new Message();
                    message.setData(bundle);
                    RequestBase.ResultHandler ua = new RequestBase.ResultHandler<>(whereWhat.getCallback());
                    Handler h = new Handler(Looper.getMainLooper(), ua);
                    h.sendMessage(message);
                }
                else
                {

                    // For any other caller the callback runs on the executor thread, and a null
                    // result, meaning the send failed, becomes onError with a fresh request
                    // exception.
                    if(pq != null)
                    {
                        whereWhat.getCallback().onSuccess(pq);
                    }
                    else
                    {
                        whereWhat.getCallback().onError(RequestBase.newRequestException());
                    }
                }
            }
        }
        );
    }

    @SuppressWarnings("resource")
    private HttpResult sendRequestDirect(URL url,  Map<String, String> parameters, Context context)
    {
        HttpURLConnection httpConnection = null;
        try
        {
            // A null URL, or a connection that is not HTTP, skips the whole block and reaches the
            // final return null.
            if(url != null)
            {
                URLConnection conn = url.openConnection();
                if (conn instanceof HttpURLConnection)
                {
                    httpConnection = (HttpURLConnection)conn;
                    httpConnection.setRequestMethod("POST");
                    httpConnection.setDoOutput(true);
                    DataOutputStream wr = new DataOutputStream(httpConnection.getOutputStream());

                    // The counter puts "&" only between pairs, so a map {a=1, b=2} is written as
                    // "a=1&b=2" in the map's iteration order; keys and values go out exactly as
                    // given, and writeBytes keeps only the low byte of each char.
                    int i = 0;
                    for (Map.Entry<String, String> entry : parameters.entrySet()) 
                    {
                        if(i != 0)
                        {
                            wr.writeBytes("&");
                        }
                        String value = entry.getKey() + "="+ entry.getValue();
                        wr.writeBytes(value);
                        i++;
                    }
                    wr.flush();
                    wr.close();
                    //Get response to request 
                    int responseCode = httpConnection.getResponseCode();
                    Map<String, List<String>> headers = httpConnection.getHeaderFields();
                    // The content length is -1 when the server does not announce one and is passed
                    // to readStream as the expected size.
                    int responseBodySize = httpConnection.getContentLength();

                    InputStream responseInputStream;
                    // HttpURLConnection throws from getInputStream for status codes of 400 and
                    // above, so for those the body is read from getErrorStream instead.
                    if (isErrorResponse(responseCode))
                    {
                        responseInputStream = httpConnection.getErrorStream();
                    }
                    else
                    {
                        responseInputStream = httpConnection.getInputStream();
                    }

                    // Starts empty so that a response with no readable stream, such as
                    // getErrorStream returning null, still yields a result with a zero-length body
                    // rather than null.
                    byte[] data = new byte[0];
                    if (responseInputStream != null)
                    {
                        data = ByteUtils.readStream(responseInputStream, responseBodySize);
                        responseInputStream.close();
                    }
                    return new HttpResponse(responseCode, headers, data);
                }
            }
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
            // Any failure while connecting, writing or reading disconnects the connection and
            // returns null, so callers cannot tell one failure kind from another.
            if (httpConnection != null)
            {
                httpConnection.disconnect();
            }
            return null;
        }
        return null;
    }

    private boolean isErrorResponse(int statusCode)
    {
        // Tests the first digit of the decimal text: 404 gives "404", which starts with "4", so it
        // is an error, while 302 gives "302" and is not.
        String statusString = String.valueOf(statusCode);
        if(statusString.startsWith("4") || statusString.startsWith("5"))
        {
            return true;
        }
        else
        {
            return false;
        }
    }
}
