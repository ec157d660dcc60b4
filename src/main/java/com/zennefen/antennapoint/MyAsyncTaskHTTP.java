/*
 * Fetches a URL on a background thread and, when the server answers 200, parses the body as a JSON
 * object whose "Towers" array is passed to the registered listener on the main thread. The body
 * moves between threads through the server_response field rather than the task's result, which is
 * always null. A non-200 reply, an I/O error, a JSON error, a missing "Towers" key or no listener
 * all end without a callback.
 */
package com.zennefen.antennapoint;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAsyncTaskHTTP extends AsyncTask<String, Void, String> {

    private String server_response;
    private JSONArray towersArray;

    private OnTaskCompletedListener listener;

    public interface OnTaskCompletedListener {
        void onCompletion(JSONArray towersArray);
    }

    public void setOnTaskCompletedListener( OnTaskCompletedListener listener ) {
        this.listener = listener;
    }

    //<String, Void, String> < types of <dostuff,progressdata,postexecute>

    @Override
    protected String doInBackground(String... strings) {
        URL url;
        HttpURLConnection urlConnection;

        try
        {
            url = new URL(strings[0]);
            urlConnection = (HttpURLConnection) url.openConnection();
            // Only the first URL argument is used; any others are ignored.
            int responseCode = urlConnection.getResponseCode();

            if( responseCode == HttpURLConnection.HTTP_OK ) {
                server_response = readStream(urlConnection.getInputStream());
            }

        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(String s) {

        super.onPostExecute(s);

        try {

            // Stays null when the request failed or did not return 200, so nothing is parsed.
            if (server_response != null) {
                JSONObject towerObject = new JSONObject(server_response);
                this.towersArray = towerObject.getJSONArray("Towers");

                if (listener != null && towersArray != null) {
                    listener.onCompletion(towersArray);
                }
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Joins the lines with their line breaks removed, which JSON parsing tolerates; on a read
     * error it returns whatever text was read before the failure, and the reader is closed in
     * every case.
     */
    private String readStream(InputStream is) {
        BufferedReader bufferedReader = null;
        StringBuffer stringBuffer = new StringBuffer();

        try {
            bufferedReader = new BufferedReader( new InputStreamReader(is) );
            String line;
            while ((line = bufferedReader.readLine()) != null) {
                stringBuffer.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return stringBuffer.toString();

    }
}
