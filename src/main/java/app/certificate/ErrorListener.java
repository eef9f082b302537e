package app.certificate;

import d.a.c.p;
import d.a.c.u;

/**
 * Reports any request error to the callback as a plain onError.
 */
public final class ErrorListener implements p.a {
    public final CertificateCallback callback;

    @Override
    public final void a(u error) {
        error.printStackTrace();
        this.callback.onError();
    }

    public ErrorListener(CertificateCallback callback) {
        this.callback = callback;
    }
}
