package com.obletia.connection.services;

import android.content.Context;

import com.obletia.log.ELog;
import com.obletia.log.consts.ServiceEL;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts an encoded log to the events server and gives back its reply.
 */
public class Connection {

    private static final int TIMEOUT_MS = 10000;

    private Context ctx;

    public Connection(Context ctx) {
        this.ctx = ctx;
    }

    public String send(String url, String data) {
        return send(url, data, false);
    }

    /**
     * @param overrideLog when true, a failure is not reported through ELog (the caller is the
     *                    logger itself)
     * @return the reply's text, or "" when the post failed
     */
    public String send(String url, String data, boolean overrideLog) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "text/plain; charset=utf-8");

            OutputStream out = connection.getOutputStream();
            out.write(data.getBytes("UTF-8"));
            out.close();

            InputStream in = connection.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                reply.write(buffer, 0, read);
            }
            in.close();
            return reply.toString("UTF-8").trim();

        } catch (Exception e) {
            if (!overrideLog) {
                ELog.e(ctx, Connection.class, ServiceEL.SEND_ANALYTIC, e);
            }
            return "";

        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
