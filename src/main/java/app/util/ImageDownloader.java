/*
 * Runs in the AsyncTask order. onPreExecute, on the main thread, can show a progress dialog that
 * cannot be cancelled. doInBackground streams the GET response body into the target file.
 * onPostExecute closes the dialog and passes the Boolean result to the listener. Callers pass
 * exactly two strings: the URL first, the file path second. A status other than 200, or any
 * exception, yields false, and an exception also deletes the file.
 */
package app.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads params[0] (a URL) into the file params[1] and reports the result to the listener.
 */
public class ImageDownloader extends AsyncTask<String, String, Boolean> {

    public Context context;
    public boolean showProgress;
    public DownloadListener listener;
    public ProgressDialog progressDialog;

    public ImageDownloader(Context context, boolean showProgress, DownloadListener listener) {
        this.context = context;
        this.showProgress = showProgress;
        this.listener = listener;
    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
        if (showProgress) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setMessage("Please wait..");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }
    }

    @Override
    public Boolean doInBackground(String... params) {
        // Built before the try so the catch block can delete it.
        File file = new File(params[1]);
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(params[0]).openConnection();
            connection.setRequestMethod("GET");
            // Returning here happens before the file is opened, so the target file is not created
            // or truncated; the finally block still disconnects.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(file);
            try {
                // Copies in 8192-byte chunks. read returns -1 at the end of the stream and may
                // fill less than the buffer, so only count bytes are written each time.
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                out.close();
                in.close();
            }
            return true;
        } catch (Exception e) {
            Log.e("ImageDownloader", "download failed: " + params[0], e);
            // Removes the partial file that a failed copy leaves behind.
            file.delete();
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    @Override
    public void onPostExecute(Boolean success) {
        super.onPostExecute(success);
        // progressDialog stays null when showProgress was false, hence the null check.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (listener != null) {
            listener.onDownload(success);
        }
    }

    public interface DownloadListener {
        void onDownload(boolean success);
    }
}
