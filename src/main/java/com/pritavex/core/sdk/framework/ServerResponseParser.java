/*
 * Turns a JSON array of server entries into ServerResponseTask objects that hold a server,
 * download and upload throughput strings, and coordinates. A missing key gives null for strings
 * and the default error value for coordinates. The first exception stops parsing, so the returned
 * list holds only the entries read before it. toString renders a task as JSON-like text.
 */
package com.pritavex.core.sdk.framework;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

class ServerResponseParser {

    private static String TAG = "TTQoSQT";

    /**
     * Value holder filled only by parseServerTasks through its private setters.
     */
    protected static class ServerResponseTask {

        private String server;
        private String downloadThroughput;
        private String uploadThroughput;
        /**
         * The default error value marks coordinates that the entry did not provide.
         */
        private double latitude = TUException.getDefaultErrorValue();
        private double longitude = TUException.getDefaultErrorValue();

        protected String getServer() {
            return server;
        }

        private void setServer(String server) {
            this.server = server;
        }

        protected String getDownloadThroughput() {
            return downloadThroughput;
        }

        private void setDownloadThroughput(String downloadThroughput) {
            this.downloadThroughput = downloadThroughput;
        }

        protected String getUploadThroughput() {
            return uploadThroughput;
        }

        private void setUploadThroughput(String uploadThroughput) {
            this.uploadThroughput = uploadThroughput;
        }

        protected double getLatitude() {
            return latitude;
        }

        private void setLatitude(double latitude) {
            this.latitude = latitude;
        }

        protected double getLongitude() {
            return longitude;
        }

        private void setLongitude(double longitude) {
            this.longitude = longitude;
        }

        @Override
        public String toString() {
            // Values are not escaped: a null string prints as "null" inside quotes, and a quote
            // inside a server name makes the text invalid JSON. Longitude comes before latitude,
            // and both are unquoted.
            String leftSide = "{\"server\": \"";
            String leftSide2 = "\",\"downloadThroughput\": \"";
            String leftSide3 = "\",\"uploadThroughput\": \"";
            String leftSide4 = "\",\"longitude\": ";
            String leftSide5 = ",\"latitude\": ";
            String rightSide = "}";
            return leftSide +
                    getServer() +
                    leftSide2 +
                    getDownloadThroughput() +
                    leftSide3 +
                    getUploadThroughput() +
                    leftSide4 +
                    getLongitude() +
                    leftSide5 +
                    getLatitude() +
                    rightSide;

        }
    }

    protected static ArrayList<ServerResponseTask> parseServerTasks(JSONArray serverArray) {
        ArrayList<ServerResponseTask> serverResponseTasks = new ArrayList<ServerResponseTask>();
        try {
            // A null array throws inside the try, so the result is an empty list.
            for (int i = 0; i < serverArray.length(); i++) {
                // getJSONObject throws for an entry that is not an object, which ends the loop at
                // that entry.
                JSONObject taskObject = serverArray.getJSONObject(i);

                if (taskObject != null) {
                    ServerResponseTask task = new ServerResponseTask();

                    if (taskObject.has("server")) {
                        // getString turns non-string values into text, so a number 12 becomes
                        // "12".
                        task.setServer(taskObject.getString("server"));
                    } else {
                        task.setServer(null);
                    }

                    if (taskObject.has("downloadThroughput")) {
                        task.setDownloadThroughput(taskObject.getString("downloadThroughput"));
                    } else {
                        task.setDownloadThroughput(null);
                    }

                    if (taskObject.has("uploadThroughput")) {
                        task.setUploadThroughput(taskObject.getString("uploadThroughput"));
                    } else {
                        task.setUploadThroughput(null);
                    }

                    if (taskObject.has("latitude")) {
                        // getDouble accepts numbers and numeric strings; any other value throws,
                        // dropping this entry and every one after it.
                        task.setLatitude(taskObject.getDouble("latitude"));
                    } else {
                        task.setLatitude(TUException.getDefaultErrorValue());
                    }

                    if (taskObject.has("longitude")) {
                        task.setLongitude(taskObject.getDouble("longitude"));
                    } else {
                        task.setLongitude(TUException.getDefaultErrorValue());
                    }
                    serverResponseTasks.add(task);
                }
            }
        } catch (Exception e) {
            // Only logged; the entries parsed before the failure are still returned.
            Logger2.log(LogLevel.WARNING.lowCode, TAG, " JSONException getting QT server array: " + e.getLocalizedMessage(), e);
        }
        return serverResponseTasks;
    }

}
