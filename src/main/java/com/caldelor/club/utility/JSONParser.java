/*
 * Makes an HTTP request and parses the response body as a JSONObject. Method 1 is a GET; any
 * other method is a POST whose form-encoded params, when given, are the body.
 */
package com.caldelor.club.utility;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    private final Context mContext;

    public JSONParser(Context context) {
        mContext = context;
    }

    /**
     * Opens, sends, reads and disconnects within the one call, so every request gets its own
     * connection. Network failures come out as IOException, and a body that isn't a JSON object
     * comes out as JSONException.
     */
    public JSONObject getJSONFromUrl(String url, int method, Map<String, String> params) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod(method == 1 ? "GET" : "POST");
            // Params go into the body only for a non-GET request. With GET they are ignored, not
            // added to the URL. For example, {id=5, page=2} is written as id=5&page=2, in the
            // map's iteration order.
            if (method != 1 && params != null) {
                Uri.Builder body = new Uri.Builder();
                for (Map.Entry<String, String> param : params.entrySet())
                    body.appendQueryParameter(param.getKey(), param.getValue());
                // Must come before getOutputStream, which otherwise throws ProtocolException.
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(body.build().getEncodedQuery().getBytes(StandardCharsets.UTF_8));
                }
            }
            // For a status of 400 or above, HttpURLConnection throws IOException here, so an error
            // body never reaches the JSON parser.
            try (InputStream in = connection.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } finally {
            // Runs on every path, including a thrown exception.
            connection.disconnect();
        }
    }
}
