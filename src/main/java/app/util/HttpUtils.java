/*
 * Fetches a URL's body as text with a plain GET over HttpURLConnection: downloadText opens the
 * connection and passes its stream to readStream, which joins the lines.
 */
package app.util;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

    public static String TAG = "j";

    public static String readStream(InputStream in) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in));
        String nextLine = "";
        String data = "";
        // Line breaks are dropped, so "a\nb" becomes "ab". The reader uses the platform default
        // charset.
        while ((nextLine = reader.readLine()) != null) {
            data = data + nextLine;
        }
        // Closes the stream it is given, so callers must not reuse it.
        in.close();
        return data;
    }

    public static String downloadText(URL url) {
        String inputLine = "";
        HttpURLConnection urlConnection;
        try {
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setDoOutput(false);
            urlConnection.setRequestMethod("GET");
            try {
                inputLine = readStream(new BufferedInputStream(urlConnection.getInputStream()));
            } finally {
                // Disconnecting in finally releases the connection even when reading throws.
                urlConnection.disconnect();
            }
        } catch (Exception e) {
            Log.d(TAG, String.valueOf(e.getLocalizedMessage()));
        }
        return inputLine;
    }


}
