/*
 * Network helpers: a connectivity check, a blocking UTF-8 form POST that reads the whole response
 * body, and a one-shot TCP sender for report lines. The POST and the TCP send both block, so they
 * belong off the main thread; the POST throws IOException, while the TCP sender turns it into
 * false.
 */
package com.valdarix.common.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class NetUtil {
    /** Names the host that the ad report goes to instead of the one given (this machine in runs and tests). */
    public static final String REPORT_HOST_SETTING = "dbt.report.host";
    /**
     * Used for both the connect and the read timeout, in milliseconds.
     */
    private static final int TIME_OUT = 15000;

    public static boolean isConnect(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as not connected.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnectingNet(Context context) {
        return isConnect(context);
    }

    /** Synchronous form POST; returns the response body. */
    public static String getUrlData(String url, Map<String, Object> params) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Keys and values are URL-encoded and joined with &, e.g. {a=1, b=x y} becomes
            // a=1&b=x+y; values pass through String.valueOf, so a null value is sent as "null".
            form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(entry.getKey(), "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = conn.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            try (InputStream in = conn.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[4096];
                // Copies until read returns -1 at end of stream; the body is decoded as UTF-8
                // whatever charset the server declares.
                for (int n; (n = in.read(buf)) > 0; ) {
                    body.write(buf, 0, n);
                }
                return body.toString("UTF-8");
            }
        } finally {
            // The connection is closed in finally, also when writing or reading throws.
            conn.disconnect();
        }
    }

    /** Sends one report line over TCP to the host the setting names, else to domain, else to ip. */
    public static boolean sendDataByDbtClient(String data, String domain, String ip, int port) {
        String host = System.getProperty(REPORT_HOST_SETTING);
        if (host == null || host.isEmpty()) {
            // An empty string counts as unset for both the property and domain, e.g. domain ""
            // falls through to ip.
            host = domain == null || domain.isEmpty() ? ip : domain;
        }
        try (Socket socket = new Socket(host, port)) {
            // The newline ends the report line; true only means the bytes were written and
            // flushed, not that the server read them.
            socket.getOutputStream().write((data + "\n").getBytes(StandardCharsets.UTF_8));
            socket.getOutputStream().flush();
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
