/*
 * Sends requests over HttpURLConnection. Each public request method calls init to open and
 * configure a fresh connection kept in the connection field, does its I/O, reads the status and,
 * only for HTTP 200, the body, then disconnects. The field is shared state, so calls on one
 * instance must not overlap. Results come back as a NetworkResponse whose success flag is true
 * only for status 200, with -1 as the code when the connection could not be opened.
 */
package com.oracle.cobrowse.android.sdk.logic.networking.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.oracle.cobrowse.android.sdk.logic.helpers.ErrorMessages;
import com.oracle.cobrowse.android.sdk.logic.helpers.Util;
import com.oracle.cobrowse.android.sdk.logic.helpers.logger.Logger;
import com.oracle.cobrowse.android.sdk.logic.networking.interfaces.NetworkHelper;
import com.oracle.cobrowse.android.sdk.logic.networking.primitives.NetworkRequest;
import com.oracle.cobrowse.android.sdk.logic.networking.primitives.NetworkResponse;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.nio.Buffer;
import java.nio.CharBuffer;

public class HttpUrlNetworkHelper implements NetworkHelper {

    private static final int MAX_TIMEOUT = 15000;
    private static final int MIN_TIMEOUT = 2000;
    /**
     * Code returned by getResponseCode when no status could be read.
     */
    private static final int UNDEFINED = -42;

    private HttpURLConnection connection;
    /**
     * Used for both connect and read timeouts; nothing here changes it from MAX_TIMEOUT.
     */
    private int timeout = MAX_TIMEOUT;

    @Override
    public void terminate() {
    }

    /**
     * Reads the whole body as text in 2048-char chunks. Returns an empty string when there is no
     * connection, when reading fails or runs out of memory, or when the text reaches
     * Integer.MAX_VALUE / 2 chars, and null when opening the input stream times out.
     */
    private String getResponse() {
        String response = "";

        if (this.connection == null) {
            return response;
        }

        BufferedReader reader = null;
        try {
            try {
                reader = new BufferedReader(new InputStreamReader(connection.getInputStream()), 2048);
            } catch (SocketTimeoutException | IllegalArgumentException e) {
                Logger.printStackTrace(e);
                return null;
            }
            StringBuilder sb = new StringBuilder("");

            CharBuffer buffer = CharBuffer.allocate(2048);
            // flip limits the buffer to the chars just read so only those are appended; clear then
            // readies it for the next read.
            while (reader.read(buffer) != -1) {
                ((Buffer) buffer).flip();
                sb.append(buffer);
                ((Buffer) buffer).clear();
            }
            if (sb.length() < Integer.MAX_VALUE / 2)
                response = sb.toString();
        } catch (OutOfMemoryError | IOException ex) {
            Logger.printStackTrace(ex);
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    Logger.printStackTrace(e);
                }
            }
        }

        return response;
    }


    /**
     * Asking for the status sends the request if it has not been sent yet. An EOFException or any
     * other IOException leaves UNDEFINED; only the latter is logged.
     */
    private int getResponseCode() {
        int responseCode = UNDEFINED;
        try {
            if (connection != null) {
                responseCode = connection.getResponseCode();
            }
        } catch (EOFException e) {
            // Ignored
        } catch (IOException e) {
            Logger.error("seems no internet connection. sending \"PAUSE_SHARING\" event to modules", e);
        }

        return responseCode;
    }

    /**
     * Returns false only when the connection cannot be opened, leaving connection null.
     * Configuration exceptions are logged at debug level and still return true, so callers proceed
     * with a partly configured connection.
     */
    private boolean init(NetworkRequest nr) {
        try {
            connection = (HttpURLConnection) nr.url.openConnection();
        } catch (IOException e) {
            connection = null;
            Logger.error("Http URL Connection error.", e);
            return false;
        }
        try {
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            connection.setUseCaches(false);
            connection.setRequestProperty("Connection", "Keep-Alive");

            if (nr.outData != null) {
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                connection.setDoInput(true);
                connection.setDoOutput(true);
            }

            // Checked after outData, so a request carrying both gets the JSON content type,
            // because setRequestProperty replaces the earlier value.
            if (nr.nameValuePairs != null) {
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                connection.setDoInput(true);
                connection.setDoOutput(true);
            }
            // nr.headers must not be null; names or values that are null or empty are skipped.
            for (String headerName : nr.headers.keySet()) {
                if (headerName != null && !headerName.isEmpty()) {
                    String headerProperty = nr.headers.get(headerName);
                    if (headerProperty != null && !headerProperty.isEmpty())
                        connection.setRequestProperty(headerName, headerProperty);
                }
            }

        } catch (IllegalStateException | IllegalAccessError e) {
            Logger.debug(e.getMessage());
        }
        return true;
    }

    /**
     * Reads the response body as an image without checking the status; an error status makes
     * getInputStream throw IOException and undecodable data makes decodeStream return null, so
     * both yield null.
     */
    @Override
    public Bitmap getBitmap(NetworkRequest nr) {
        Bitmap bmp = null;
        if (init(nr)) {
            InputStream in = null;
            try {
                in = connection.getInputStream();
                bmp = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                Logger.debug(ErrorMessages.getMessage(ErrorMessages.Keys.BITMAP_LOAD_FAILED));
            } catch (IllegalArgumentException e) {
                Logger.printStackTrace(e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                        Logger.printStackTrace(e);
                    }
                }
                // disconnect runs even when the stream was never opened, releasing the connection
                // made by init.
                if (connection != null)
                    connection.disconnect();
            }
        }

        return bmp;
    }

    /**
     * Returns -1 when init fails and UNDEFINED when no status arrives; the body is read only for
     * 200 and may be null if opening the response stream timed out.
     */
    @Override
    public NetworkResponse getBody(NetworkRequest nr) {
        String response = "";
        int responseCode = -1;

        if (init(nr)) {

            responseCode = getResponseCode();

            if (responseCode == HttpURLConnection.HTTP_OK) {
                response = getResponse();
            }

            if (connection != null)
                connection.disconnect();
        }

        return new NetworkResponse(responseCode, response, responseCode == HttpURLConnection.HTTP_OK);
    }

    /**
     * Writes nr.outData as the raw request body; init enables output only when outData is not
     * null, and enabling output makes HttpURLConnection send a POST.
     */
    @Override
    public NetworkResponse sendBitmap(NetworkRequest nr) {
        String response = "";
        int responseCode = -1;

        if (init(nr)) {
            OutputStream out = null;
            try {
                if (connection != null) {
                    out = connection.getOutputStream();
                    out.write(nr.outData);
                    out.flush();
                    responseCode = getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        response = getResponse();
                    }
                }
            } catch (IOException e) {
                Logger.printStackTrace(e);
            } finally {
                // The output stream is closed only when it was obtained; the connection is always
                // disconnected.
                if (out != null) {
                    try {
                        out.close();
                    } catch (IOException e) {
                        Logger.printStackTrace(e);
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        return new NetworkResponse(responseCode, response, responseCode == HttpURLConnection.HTTP_OK);
    }

    /**
     * Posts nr.nameValuePairs encoded by Util.getQuery as UTF-8 text. The writer and stream are
     * closed before the status is read; the finally block repeats the close for the case where a
     * write threw first.
     */
    @Override
    public NetworkResponse sendData(NetworkRequest nr) {
        String response = "";
        int responseCode = -1;

        if (init(nr)) {

            OutputStream os = null;
            BufferedWriter writer = null;
            try {
                if (connection != null) {
                    connection.setRequestMethod("POST");

                    os = connection.getOutputStream();
                    writer = new BufferedWriter(
                            new OutputStreamWriter(os, "UTF-8"));

                    writer.write(Util.getQuery(nr.nameValuePairs));

                    writer.flush();
                    writer.close();
                    os.close();

                    // This logs that the form payload was sent, at verbose level.
                    Log.v("TTTTT", "form payload sent");

                    responseCode = getResponseCode();
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        response = getResponse();
                    }
                }
            } catch (IOException e) {
                Logger.printStackTrace(e);
            } finally {
                if (writer != null) {
                    try {
                        writer.close();
                    } catch (IOException e) {
                        Logger.printStackTrace(e);
                    }
                }
                if (os != null) {
                    try {
                        os.close();
                    } catch (IOException e) {
                        Logger.printStackTrace(e);
                    }
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
        return new NetworkResponse(responseCode, response, responseCode == HttpURLConnection.HTTP_OK);
    }

}
