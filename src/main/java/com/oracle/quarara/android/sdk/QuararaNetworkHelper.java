/*
 * Wraps one HttpURLConnection for each instance. init opens the connection, sets its timeouts and
 * headers, and adds the session token header when one is present. The other methods read the
 * status code and body, expose the raw streams, or disconnect. All of them use the connection that
 * init opened, so init must run first. setIsSending and setTimeout only take effect when they are
 * called before init.
 */
package com.oracle.quarara.android.sdk;

import com.oracle.quarara.android.sdk.helpers.Logger;
import com.oracle.quarara.android.sdk.interfaces.NetworkHelper;
import com.oracle.quarara.android.sdk.modules.ModuleContext;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;

public class QuararaNetworkHelper implements NetworkHelper {

    private static final int MIN_TIMEOUT = 2000;
    private static final int MAX_TIMEOUT = 15000;
    public static final int UNDEFINED = -42;

    private boolean isSending;
    /**
     * Starts at the maximum. It is read only in init, so a later setTimeout does not change a
     * connection that is already open.
     */
    private int timeout = MAX_TIMEOUT;

    /**
     * Stays at -1 until a status code has been read. Any value read is kept across later
     * getResponseCode calls.
     */
    private int code = -1;
    private String response = "";

    private HttpURLConnection connection = null;

    /**
     * init reads this flag, so it must be set before init to enable output on the connection.
     */
    @Override
    public void setIsSending(boolean isSending) {
        this.isSending = isSending;
    }

    @Override
    public void init(String url, ModuleContext context) {
        URL u = null;
        try {
            u = new URL(url);
        } catch (MalformedURLException e) {
            Logger.error("Url Connection error.", e);
            return;
        }
        try {
            connection = (HttpURLConnection) u.openConnection();
        } catch (IOException e) {
            Logger.error("Http URL Connection error.", e);
            return;
        }

        setTimeouts(connection, timeout);
        connection.setUseCaches(false);
        connection.setRequestProperty("Connection", "Keep-Alive");
        connection.setRequestProperty("Content-Type", "application/octet-stream");

        // Enabling output lets a request body be written through getOutputStream.
        // HttpURLConnection then sends the request as a POST instead of a GET.
        if (isSending) {
            connection.setDoInput(true);
            connection.setDoOutput(true);
        }

        // Add the session token header
        QuararaSessionParams sresp = context.getSessionParams();

        // The header is sent only for a non-null, non-empty token. After
        // QuararaSessionParams.setEmpty the token is "", so no header is added.
        if (sresp != null && sresp.getHostToken() != null && !sresp.getHostToken().isEmpty()) {
            connection.setRequestProperty("X-SESSION-TOKEN", sresp.getHostToken());
        }
    }

    @Override
    public int getResponseCode(ModuleContext context) {
        // An EOFException returns UNDEFINED (-42). Any other failure falls through and returns the
        // code field: -1 if no code was ever read, or else the last code read.
        int responseCode = UNDEFINED;
        try {
            code = connection.getResponseCode();
        } catch (EOFException e) {
            return responseCode;
        } catch (IOException e) {
            Logger.error("seems no internet connection. sending \"PAUSE_SHARING\" event to modules", e);
        } catch (Exception e) {
            Logger.error("seems no internet connection.", e);
        }
        // on other errors the last known code is returned
        responseCode = code;
        return responseCode;
    }

    @Override
    public String getResponse() {
        String str = null;
        // Reset first, so a failed read leaves the field empty instead of holding an earlier body.
        response = "";
        BufferedReader reader = null;
        try {
            try {
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
            } catch (SocketTimeoutException e) {
                // A timeout returns null, not an empty string, so callers see the same result as
                // for an IOException.
                return str;
            }
            StringBuilder buf = new StringBuilder("");
            String line;
            while ((line = reader.readLine()) != null) {
                // Lines are joined with the platform separator and no trailing separator. For
                // example, a body of "a\nb\n" becomes "a" + separator + "b".
                if (buf.length() != 0) buf.append(System.getProperty("line.separator"));
                buf.append(line);
            }
            response = buf.toString();
            reader.close();
            str = response;

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }
        }

        return str;
    }

    @Override
    public InputStream getInputStream() {
        InputStream is = null;
        try {
            is = connection.getInputStream();
        } catch (IOException e) {
            Logger.error("Can't get InputStream to read data.", e);
        }
        return is;
    }

    @Override
    public OutputStream getOutputStream() {
        OutputStream os = null;
        try {
            os = connection.getOutputStream();
        } catch (IOException e) {
            Logger.error("Can't get Output Stream from connection.", e);
        }
        return os;
    }

    @Override
    public void shutdown() {
        connection.disconnect();
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        // Clamps the value into 2000..15000 ms. For example, 500 becomes 2000, 20000 becomes
        // 15000, and 5000 is kept.
        if (timeout > MAX_TIMEOUT) {
            this.timeout = MAX_TIMEOUT;
        } else if (timeout < MIN_TIMEOUT) {
            this.timeout = MIN_TIMEOUT;
        } else {
            this.timeout = timeout;
        }
    }

    /**
     * Applies the same millisecond limit to both connecting and reading.
     */
    private void setTimeouts(URLConnection conn, int timeout) {
        conn.setConnectTimeout(timeout);
        conn.setReadTimeout(timeout);
    }
}
