/*
 * Performs one HTTP exchange on an AsyncTask worker and hands the body text to a
 * serverResultListener. doInBackground runs request and keeps its result in server_result. It then
 * calls the listener directly, so the listener runs on the worker while execute has already
 * returned to the caller. request builds the form body only for POST. It also reads the body of
 * error replies, so callers receive server error text as if it were a result.
 */
package com.meldemex.server;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * Sends one request to the server: a GET when isPost is false, a form-encoded POST of the pairs
 * when it is true. The reply body, trimmed, goes to the listener from the worker thread; a failed
 * request hands on the text "null", as imageThread does.
 */
public class serverThread extends AsyncTask<Object, String, Void> {

    private String mUrl = "";
    private ArrayList<serverKeyValue> mList = null;
    private boolean isPost = false;
    private serverResultListener mResultListner = null;
    /**
     * Carries request's result, either the trimmed body or null, from doInBackground to the
     * listener call.
     */
    private String server_result = null;

    public serverThread(String url, ArrayList<serverKeyValue> list, boolean isPost, serverResultListener mResultListner) {
        this.mUrl = url;
        this.mList = list;
        this.isPost = isPost;
        this.mResultListner = mResultListner;
    }

    @Override
    protected Void doInBackground(Object... arg0) {
        server_result = request();
        // This is a method with no parameters, not AsyncTask's onPostExecute(Void) override. It
        // runs right here, synchronously.
        onPostExecute();
        return null;
    }

    // called from the background thread; the listener posts to the main thread
    protected void onPostExecute() {
        // Concatenating with "" means the listener never receives a Java null. mResultListner is
        // called without a check, so it must be set.
        mResultListner.onComplete("" + server_result);
    }

    private String request() {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(mUrl).openConnection();
            // Each timeout is 30000 ms, so a stalled server can hold the worker for 30 s to
            // connect plus up to 30 s per read.
            connection.setConnectTimeout(30000);
            connection.setReadTimeout(30000);
            if (isPost) {
                StringBuilder body = new StringBuilder();
                // Only POST reads mList, so a GET may pass an empty list. For example, the pairs
                // (name, "A&B") and (city, "Pune") become name=A%26B&city=Pune.
                for (serverKeyValue pair : mList) {
                    if (body.length() > 0) {
                        body.append('&');
                    }
                    body.append(URLEncoder.encode(pair.getKey(), "UTF-8")).append('=')
                            .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                }
                connection.setRequestMethod("POST");
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                OutputStream os = connection.getOutputStream();
                os.write(body.toString().getBytes("UTF-8"));
                os.close();
            }
            // getResponseCode sends the request. Replies with a code of 400 or more carry their
            // body on getErrorStream, because getInputStream throws for them.
            InputStream is = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                // readLine drops line endings, so each line gets '\n' back. The final trim removes
                // the last one along with any surrounding whitespace.
                sb.append(line).append('\n');
            }
            reader.close();
            return sb.toString().trim();
        } catch (Exception e) {
            Log.e("serverThread", "request failed " + mUrl, e);
            // Any exception, such as a timeout or a malformed URL, is logged with the URL and
            // turned into null.
            return null;
        } finally {
            if (connection != null) {
                // disconnect runs in finally, so the connection is released on success and on
                // failure.
                connection.disconnect();
            }
        }
    }
}
