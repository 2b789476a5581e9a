/*
 * Sends requests through a client of the gl package. The first instance creates one static
 * OkHttpClient that every later instance reuses; toOKRequest turns each NetworkRequest into a
 * Request, and each method executes it synchronously, keeping the latest Call in a field so
 * terminate can cancel it. Bodies are read only for successful responses when nr.body is set, and
 * sendData is the same as getBody. A missing request or an IOException yields null from getBitmap
 * and an unsuccessful NetworkResponse elsewhere, with code -1 from getBody and 0 from sendBitmap.
 */
package com.oracle.cobrowse.android.sdk.logic.networking.impl;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.oracle.cobrowse.android.sdk.logic.helpers.logger.Logger;
import com.oracle.cobrowse.android.sdk.logic.networking.interfaces.NetworkHelper;
import com.oracle.cobrowse.android.sdk.logic.networking.primitives.NetworkRequest;
import com.oracle.cobrowse.android.sdk.logic.networking.primitives.NetworkResponse;

import gl.Call;
import gl.FormBody;
import gl.MediaType;
import gl.OkHttpClient;
import gl.Request;
import gl.RequestBody;
import gl.Response;

import java.io.IOException;

public class OkHttpNetworkHelper implements NetworkHelper {

    private static OkHttpClient httpClient;
    private Call call;

    public OkHttpNetworkHelper() {
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }
    }
    /**
     * Returns null when nr or its url is null. Without outData or pairs the builder's default
     * method is used; with both, the form body is set last and replaces the octet-stream body,
     * though the Content-Type header added earlier stays on the request.
     */
    private Request toOKRequest(NetworkRequest nr) {
        if (nr != null && nr.url != null) {
            Request.Builder cb = new Request.Builder().url(nr.url);

            // Each header is added, not set, so a header named Connection in nr.headers sits
            // alongside the Keep-Alive one.
            for (String header : nr.headers.keySet()) {
                cb.addHeader(header, nr.headers.get(header));
            }
            cb.addHeader("Connection", "Keep-Alive");

            if (nr.outData != null) {
                cb.addHeader("Content-Type", "application/octet-stream");
                cb.post(RequestBody.create(MediaType.parse("application/octet-stream"), nr.outData));
            }
            if (nr.nameValuePairs != null) {
                FormBody.Builder body = new FormBody.Builder();

                for (int i = 0; i < nr.nameValuePairs.size(); i++) {
                    body.add(nr.nameValuePairs.get(i).getName(), nr.nameValuePairs.get(i).getValue());
                }
                cb.post(body.build());
            }

            return cb.build();
        }

        return null;
    }

    @Override
    public Bitmap getBitmap(NetworkRequest nr) {
        Request r = toOKRequest(nr);
        if (r != null) {
            call = httpClient.newCall(r);

            Response response;
            try {
                response = call.execute();
                if (response.isSuccessful()) {
                    // A failed response or decode gives null; the response body is closed either
                    // way.
                    Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    response.body().close();
                    return bitmap;
                }
                response.body().close();
            } catch (IOException e) {
                Logger.error(e.getMessage(), e);
            }
        }
        return null;
    }

    @Override
    public NetworkResponse getBody(NetworkRequest nr) {
        Request r = toOKRequest(nr);
        NetworkResponse response = null;
        int code;

        if (r != null) {
            call = httpClient.newCall(r);

            Response okResponse;
            try {
                okResponse = call.execute();
                code = okResponse.code();
                String methodavebody;
                // The body is closed when it is not going to be read.
                if(!okResponse.isSuccessful() || !nr.body){
                    methodavebody = "";
                    okResponse.body().close();
                }else{
                    methodavebody = okResponse.body().string();
                }
                // form requests report the status message instead of the body
                if(nr.nameValuePairs!=null)
                    methodavebody = okResponse.message();
                response = new NetworkResponse(code, methodavebody, okResponse.isSuccessful());

            } catch (IOException e) {
                Logger.error(e.getMessage(), e);
            }

        }

        // A missing request or an IOException gives code -1, an empty body and no success.
        return response == null ? new NetworkResponse(-1, "", false) : response;
    }

    @Override
    public NetworkResponse sendBitmap(NetworkRequest nr) {
        Request r = toOKRequest(nr);
        NetworkResponse response = null;
        int code;

        if (r != null) {
            call = httpClient.newCall(r);

            Response okResponse;
            try {
                okResponse = call.execute();
                code = okResponse.code();
                String methodavebody;
                if(!okResponse.isSuccessful() || !nr.body){
                    methodavebody = "";
                    okResponse.body().close();
                }else{
                    methodavebody = okResponse.body().string();
                }
                response = new NetworkResponse(code, methodavebody, okResponse.isSuccessful());
            } catch (IOException e) {
                Logger.error(e.getMessage(), e);
            }

        }

        // Same fallback as getBody but with code 0.
        return response == null ? new NetworkResponse(0, "", false) : response;
    }

    /**
     * The form pairs are posted by toOKRequest, so the result holds the status message rather than
     * the body.
     */
    @Override
    public NetworkResponse sendData(NetworkRequest nr) {
        return getBody(nr);
    }

    /**
     * Cancels only the most recent call made by this instance; earlier calls are no longer
     * referenced.
     */
    @Override
    public void terminate() {
        if (call != null)
            call.cancel();
    }

}
