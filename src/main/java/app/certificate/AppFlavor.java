/*
 * Build flavors; AppConfig.flavor's name goes into the certificate URL and the PDF file name.
 */
package app.certificate;

public enum AppFlavor {
    simplestock,
    simplecrypto;

    private AppFlavor() {
    }
}
