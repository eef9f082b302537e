/*
 * Reports how a certificate download ended: onSuccess after the PDF is saved and opened, onError
 * otherwise.
 */
package app.certificate;

public interface CertificateCallback {
    void onSuccess();

    void onError();
}
