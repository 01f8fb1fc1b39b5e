/*
 * Builds the address ServerConfig.getBaseUrl() + "Receipt?code=" with the URL-encoded code, reads
 * the whole body with SecureApiClient.readAll and returns it as bytes. A status other than 200 or
 * any thrown exception turns into null. onPostExecute then maps null to OnDownloadError and
 * anything else to OnDownloadComplete.
 */
package app.ui;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Downloads the receipt of a history line by its reservation code; the listener gets its bytes,
 * or hears that it could not be had.
 */
public class ReceiptDownloadTask extends DialogCallbacks<Object, byte[]> {

    public interface DownloadListener {
        void OnDownloadComplete(byte[] receipt);

        void OnDownloadError();
    }

    private final DownloadListener listener;

    public ReceiptDownloadTask(DownloadListener listener, String[] reservationCode) {
        // Only the first element of the code array is given to the base class.
        super(ReceiptDownloadTask.class.getSimpleName(), reservationCode[0]);
        this.listener = listener;
    }

    @Override
    protected byte[] doInBackground(Object... codes) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(ServerConfig.getBaseUrl()
                    + "Receipt?code=" + URLEncoder.encode(String.valueOf(codes[0]), "UTF-8")).openConnection();
            // For a 4xx or 5xx answer getInputStream itself throws, so that case also ends in the
            // catch and returns null.
            try (InputStream in = connection.getInputStream()) {
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                return SecureApiClient.readAll(in);
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(byte[] receipt) {
        super.onPostExecute(receipt);
        if (receipt == null) {
            listener.OnDownloadError();
        } else {
            listener.OnDownloadComplete(receipt);
        }
    }
}
