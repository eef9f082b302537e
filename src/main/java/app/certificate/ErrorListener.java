/*
 * A Volley error listener: it prints the failure's stack trace, then reports the failure through
 * the given CertificateCallback's onError.
 */
package app.certificate;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public final class ErrorListener implements Response.ErrorListener {
    public final CertificateCallback callback;

    @Override
    public final void onErrorResponse(VolleyError error) {
        error.printStackTrace();
        this.callback.onError();
    }

    public ErrorListener(CertificateCallback callback) {
        this.callback = callback;
    }
}
