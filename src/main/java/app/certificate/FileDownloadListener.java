/*
 * Receives the downloaded bytes, saves and opens them through CertificateManager.saveAndOpenPdf,
 * then reports the result to a CertificateCallback.
 */
package app.certificate;

import android.util.Log;

import com.android.volley.Response;

public final class FileDownloadListener<T> implements Response.Listener<byte[]> {
    public final CertificateManager controller;
    public final CertificateCallback callback;

    @Override
    public void onResponse(byte[] data) {
        try {
            // Null bytes are turned into an exception so they take the same catch path as a failed
            // save, which means a debug log and then onError. onSuccess runs only after the file
            // is written and the viewer has started.
            if (data == null) {
                throw new Exception();
            } else {
                CertificateManager.saveAndOpenPdf(this.controller, data);
                this.callback.onSuccess();
            }
        } catch (Exception e) {
            Log.d("KEY_ERROR", "UNABLE TO DOWNLOAD FILE");
            e.printStackTrace();
            this.callback.onError();
        }
    }

    public FileDownloadListener(CertificateManager controller, CertificateCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }
}
