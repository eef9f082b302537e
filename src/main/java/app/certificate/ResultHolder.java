/*
 * Holds one ImagePreloader, created in the constructor, in a public mutable field.
 */
package app.certificate;

import app.content.builder.ImagePreloader;

public final class ResultHolder {
    public ImagePreloader imagePreloader;

    public ResultHolder() {
        this.imagePreloader = new ImagePreloader();
    }
}
