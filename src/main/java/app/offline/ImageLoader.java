package app.offline;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.storage.FirebaseStorage;

import unnamed.CacheHolder;

/**
 * Loads an image online: the storage reference of the name gives the download URL, whose bitmap
 * is then shown in the view. A listener set to null is told nothing.
 */
public final class ImageLoader {
    public LoadCallback listener;

    public ImageLoader(LoadCallback listener) {
        this.listener = listener;
    }

    public void loadImage(Context context, final ImageView imageView, String name) {
        // Without a context (a detached fragment) nothing can be loaded.
        if (context == null) {
            if (listener != null) {
                listener.onError();
            }
            return;
        }
        final RequestQueue queue = requestQueue(context);
        Task<Uri> downloadUrl = FirebaseStorage.getInstance().getReference(name).getDownloadUrl();
        downloadUrl.addOnSuccessListener(TaskExecutors.MAIN_THREAD, uri -> queue.add(new ImageRequest(uri.toString(), bitmap -> {
            imageView.setImageBitmap(bitmap);
            if (listener != null) {
                listener.onReady();
            }
        }, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, error -> {
            if (listener != null) {
                listener.onError();
            }
        })));
        downloadUrl.addOnFailureListener(TaskExecutors.MAIN_THREAD, e -> {
            if (listener != null) {
                listener.onError();
            }
        });
    }

    /**
     * Fetches one image ahead, so that a later loadImage of the same URL is answered from Volley's
     * cache.
     */
    public static void preloadImage(Context context, Uri uri) {
        requestQueue(context).add(new ImageRequest(uri.toString(), null, 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888, null));
    }

    /**
     * The queue shared with RequestSender, created once under the companion's lock.
     */
    public static RequestQueue requestQueue(Context context) {
        CacheHolder holder = CacheHolder.instance;
        if (holder == null) {
            synchronized (CacheHolder.companion) {
                holder = CacheHolder.instance;
                if (holder == null) {
                    holder = new CacheHolder(context);
                    CacheHolder.instance = holder;
                }
            }
        }
        return holder.requestQueue.getValue();
    }
}
