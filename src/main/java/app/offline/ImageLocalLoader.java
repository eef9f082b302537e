package app.offline;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the copy of an image that the offline download stored in the app's files directory under
 * the image's name. A listener set to null is told nothing.
 */
public final class ImageLocalLoader {
    public LoadCallback listener;

    public ImageLocalLoader(LoadCallback listener) {
        this.listener = listener;
    }

    public void loadLocalImage(String name, ImageView imageView, Context context) {
        File file = new File(context.getFilesDir(), name);
        Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
        if (bitmap == null) {
            if (listener != null) {
                listener.onError();
            }
            return;
        }
        imageView.setImageBitmap(bitmap);
        if (listener != null) {
            listener.onReady();
        }
    }
}
