package app.ui;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.velnefen.urbanabeta.responses.EncryptedResponse;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts a request's JSON to the server at ServerConfig.getBaseUrl() plus the given address and
 * returns the answer's body. The secured addresses carry the JSON in an envelope: the request as
 * {"req": json}, the answer as EncryptedResponse {"res": json}.
 */
public final class SecureApiClient {
    private SecureApiClient() {
    }

    public static String postJson(String address, String json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(ServerConfig.getBaseUrl() + address).openConnection();
        try {
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = connection.getInputStream()) {
                return new String(readAll(in), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }

    /** Reads a stream to its end. */
    public static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        return body.toByteArray();
    }

    public static String postEncrypted(String address, String json) throws IOException {
        Gson gson = new Gson();
        JsonObject envelope = new JsonObject();
        envelope.addProperty("req", json);
        return gson.fromJson(postJson(address, gson.toJson(envelope)), EncryptedResponse.class).res;
    }
}
