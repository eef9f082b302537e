package app.certificate;

import android.util.Base64;

import d.a.c.k;
import d.a.c.n;
import d.a.c.p;

import java.util.HashMap;
import java.util.Map;

public final class PdfRequest extends n<byte[]> {
    public final p.b_2<byte[]> listener;
    private final HashMap<String, String> params;

    @Override
    public void d(byte[] bytes) {
        this.listener.a(bytes);
    }

    @Override
    public p<byte[]> s(k response) {
        p<byte[]> result = new p<>(response.a, b.a.b.a.a.W(response));
        return result;
    }

    /**
     * Every request asks for a PDF and sends a Basic Authorization header.
     */
    @Override
    public Map<String, String> i() {
        byte[] userPassword = "username:password".getBytes(f.m.a.a);
        // Flag 2 keeps the Base64 output on one line, since a line break would end the header
        // value.
        String authString = "Basic " + Base64.encodeToString(userPassword, 2);
        HashMap<String, String> headers = new HashMap<>();
        headers.put("Accept", "application/pdf");
        headers.put("Content-Type", "application/pdf");
        headers.put("Authorization", authString);
        return headers;
    }

    @Override
    public Map<String, String> j() {
        return this.params;
    }

    public PdfRequest(int method, String url, p.b_2<byte[]> listener, p.a errorListener, HashMap<String, String> params) {
        super(method, url, errorListener);
        this.t = false;
        this.listener = listener;
        this.params = params;
    }
}
