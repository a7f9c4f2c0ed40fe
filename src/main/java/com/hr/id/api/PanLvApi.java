/*
 * Sends a POST with the fields and files of an AjaxParams on a background AsyncTask and reports to
 * a ClientAjaxCallback. During doInBackground the task stores the status code, body and any
 * IOException in its own fields. onPostExecute then calls onSuccess or onFailure depending on
 * whether an error was stored. form builds the urlencoded body and multipart writes the
 * boundary-separated parts; copy streams the bytes for both the uploads and the reply.
 */
package com.hr.id.api;

import android.content.Context;
import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import net.tsz.afinal.http.AjaxParams;

/**
 * Posts the Api requests over HTTP and hands the replies to a ClientAjaxCallback on the main thread.
 */
public class PanLvApi {

    private static final String UTF8 = "UTF-8";

    /**
     * The context is not kept; the object holds no state, and each post builds its own task.
     */
    public PanLvApi(Context context) {
    }

    /**
     * onStart runs first, on the calling (main) thread. The fields go form-urlencoded, or as
     * multipart/form-data when a file was put. HTTP 200 gives onSuccess(body); anything else, or
     * an I/O error, gives onFailure(error, HTTP code or -1, message).
     */
    protected void postPanLv(final String url, final AjaxParams params, final ClientAjaxCallback callBack) {
        new AsyncTask<Void, Void, Void>() {
            // Stays -1 when the connection fails before a status is read, and that is the errorNo
            // onFailure then gets.
            private int code = -1;
            private String body;
            private IOException error;

            @Override
            protected void onPreExecute() {
                callBack.onStart();
            }

            @Override
            protected Void doInBackground(Void... v) {
                try {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    conn.setDoOutput(true);
                    // A non-empty file map switches the whole request to multipart, fields
                    // included.
                    if (params.getFiles().isEmpty()) {
                        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + UTF8);
                        conn.getOutputStream().write(form(params.getFields()));
                    } else {
                        // The boundary is made per request from the clock: ----PanLv followed by
                        // the current millisecond time.
                        String boundary = "----PanLv" + System.currentTimeMillis();
                        conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
                        multipart(conn.getOutputStream(), boundary, params);
                    }
                    // getResponseCode finishes sending the body and reads the status. Only 200
                    // counts as success, so a 201 or 204 also goes to onFailure, with a message
                    // such as HTTP 404 Not Found for other codes.
                    code = conn.getResponseCode();
                    if (code == HttpURLConnection.HTTP_OK) {
                        ByteArrayOutputStream out = new ByteArrayOutputStream();
                        copy(conn.getInputStream(), out);
                        // The whole reply is buffered in memory and decoded as UTF-8, whatever
                        // charset the server names.
                        body = out.toString(UTF8);
                    } else {
                        error = new IOException("HTTP " + code + " " + conn.getResponseMessage());
                    }
                    conn.disconnect();
                } catch (IOException e) {
                    error = e;
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void v) {
                // Runs on the main thread after doInBackground, so the callbacks may touch views.
                if (error == null)
                    callBack.onSuccess(body);
                else
                    callBack.onFailure(error, code, error.getMessage());
            }
        }.execute();
    }

    /**
     * Joins the fields as key=value pairs with &, each side URL-encoded in UTF-8. For example,
     * name "a b" and id "7" become name=a+b&id=7, in the map's iteration order. An empty map gives
     * an empty body.
     */
    private static byte[] form(Map<String, String> fields) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (sb.length() > 0)
                sb.append('&');
            sb.append(URLEncoder.encode(e.getKey(), UTF8)).append('=').append(URLEncoder.encode(e.getValue(), UTF8));
        }
        return sb.toString().getBytes(UTF8);
    }

    /**
     * Writes every field part, then every file part, then the closing boundary. Field names,
     * values and file names go out as raw UTF-8 text, and each file's bytes are labelled
     * application/octet-stream.
     */
    private static void multipart(OutputStream out, String boundary, AjaxParams params) throws IOException {
        for (Map.Entry<String, String> e : params.getFields().entrySet())
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"\r\n\r\n"
                    + e.getValue() + "\r\n").getBytes(UTF8));
        for (Map.Entry<String, File> e : params.getFiles().entrySet()) {
            out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
                    + e.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(UTF8));
            // Closed in finally, so a failed copy does not leave the file open; the IOException
            // still reaches doInBackground.
            InputStream in = new FileInputStream(e.getValue());
            try {
                copy(in, out);
            } finally {
                in.close();
            }
            out.write("\r\n".getBytes(UTF8));
        }
        // The closing boundary carries two trailing dashes, which marks the end of the last part.
        out.write(("--" + boundary + "--\r\n").getBytes(UTF8));
    }

    /**
     * Copies in 8 KB chunks until read returns -1; neither stream is closed here.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; )
            out.write(buffer, 0, n);
    }

    /**
     * Callers override what they need; every override calls super.
     */
    public static class ClientAjaxCallback {

        public void onStart() {
        }

        public void onSuccess(String t) {
        }

        /**
         * errorNo is the HTTP status, or -1 when none was read; strMsg is the exception's message.
         */
        public void onFailure(Throwable t, int errorNo, String strMsg) {
        }
    }
}
