/*
 * A Volley request that delivers a response body as raw bytes to one Response.Listener. It sends
 * PDF Accept and Content-Type headers plus an HTTP Basic Authorization header built from a string
 * resource.
 */
package app.certificate;

import android.content.Context;
import android.util.Base64;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.simplestock.julian.aktienapp.R;

import kotlin.text.Charsets;

import java.util.HashMap;
import java.util.Map;

public final class PdfRequest extends Request<byte[]> {
    public final Response.Listener<byte[]> listener;
    private final HashMap<String, String> params;
    private final Context context;

    @Override
    public void deliverResponse(byte[] bytes) {
        this.listener.onResponse(bytes);
    }

    @Override
    public Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // The body bytes are returned unchanged; cache headers are parsed from the response, but
        // caching is turned off in the constructor.
        Response<byte[]> result = Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
        return result;
    }

    @Override
    public Map<String, String> getHeaders() {
        // The header map is rebuilt on each call, from the basic_auth resource encoded as UTF-8
        // bytes.
        byte[] userPassword = this.context.getString(R.string.basic_auth).getBytes(Charsets.UTF_8);
        // NO_WRAP keeps the Base64 output on one line, since a line break would end the header
        // value.
        String authString = "Basic " + Base64.encodeToString(userPassword, Base64.NO_WRAP);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/pdf");
        headers.put("Content-Type", "application/pdf");
        headers.put("Authorization", authString);
        return headers;
    }

    @Override
    public Map<String, String> getParams() {
        return this.params;
    }

    public PdfRequest(int method, String url, Response.Listener<byte[]> listener, Response.ErrorListener errorListener, HashMap<String, String> params, Context context) {
        super(method, url, errorListener);
        // With caching disabled, each certificate request goes to the network instead of reusing
        // an earlier PDF.
        setShouldCache(false);
        this.listener = listener;
        this.params = params;
        this.context = context;
    }
}
