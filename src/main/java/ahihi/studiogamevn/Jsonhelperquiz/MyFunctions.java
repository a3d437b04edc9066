/*
 * Talks to the game server over HTTP. Each public method names an endpoint, and request sends a
 * GET or a form-encoded POST to the server address from the string resources with that name
 * appended. The body of a 200 reply is then parsed as one JSON object. Each call blocks its thread
 * for up to the connect and read timeouts.
 */
package ahihi.studiogamevn.Jsonhelperquiz;

import ahihi.studiogamevn.twopicsoneword.R;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

public class MyFunctions {

    private static final int TIMEOUT_MS = 5000;

    private final String serverUrl;

    public MyFunctions(Context context) {
        serverUrl = context.getString(R.string.server_url);
    }

    public JSONObject getAllLink() throws Exception {
        return new JSONObject(request("getAllLink", null));
    }

    public JSONObject CheckUserUI(String id, String name, int score, int level) throws Exception {
        // A null id or name is left out of the form; the server refuses a request without id.
        StringBuilder form = new StringBuilder();
        if (id != null) {
            form.append("id=").append(URLEncoder.encode(id, "UTF-8")).append('&');
        }
        if (name != null) {
            form.append("name=").append(URLEncoder.encode(name, "UTF-8")).append('&');
        }
        // Score and level are always sent. For id "a b", a null name, score 10 and level 7, the
        // body is id=a+b&score=10&level=7.
        form.append("score=").append(score).append("&level=").append(level);
        return new JSONObject(request("checkUser", form.toString()));
    }

    public JSONObject getAllProducts() throws Exception {
        return new JSONObject(request("getAllProducts", null));
    }

    // GET when form is null, otherwise POST form-urlencoded; returns the response body.
    private String request(String path, String form) throws Exception {
        // The path is appended to the configured address with no separator, so the resource must
        // end where a path can follow directly.
        HttpURLConnection conn = (HttpURLConnection) new URL(serverUrl + path).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            if (form != null) {
                byte[] body = form.getBytes("UTF-8");
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
                // A fixed length sends the body with a Content-Length header instead of chunking
                // it.
                conn.setFixedLengthStreamingMode(body.length);
                OutputStream out = conn.getOutputStream();
                try {
                    out.write(body);
                } finally {
                    out.close();
                }
            } else {
                conn.setRequestMethod("GET");
            }
            int code = conn.getResponseCode();
            // Any status but 200, redirects and 204 included, becomes an IOException naming the
            // code and endpoint, so an error page is never parsed as JSON.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + path);
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] chunk = new byte[4096];
                int n;
                while ((n = in.read(chunk)) != -1) {
                    buf.write(chunk, 0, n);
                }
                return new String(buf.toByteArray(), "UTF-8");
            } finally {
                in.close();
            }
        } finally {
            // Runs after both success and failure, once the streams are closed.
            conn.disconnect();
        }
    }
}
