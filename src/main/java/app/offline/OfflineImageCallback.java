/*
 * Downloads every listed image for offline use. For each name the storage reference gives a
 * download URL, the shared Volley queue fetches that bitmap, and storeImage writes it as PNG into
 * the files directory under the same name. A counter of written files sets imagesReady and calls
 * onDownloadComplete once it equals the list length, or at once for an empty list. Each failing
 * step reports through onError, which counts it on the activity and shows the offline error.
 */
package app.offline;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.storage.FirebaseStorage;
import com.nortevel.base.learningapp.OfflineContent.OfflineFeatureActivity;

import app.network.json.JsonArrayCallback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Receives the image list (objects with a "name") and stores each listed image in the app's files
 * directory under that name, where ImageLocalLoader finds it.
 */
public final class OfflineImageCallback implements JsonArrayCallback {
    public final OfflineFeatureActivity activity;
    /**
     * Counts only images that were written to disk.
     */
    private int storedImages;

    public OfflineImageCallback(OfflineFeatureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONArray response) {
        if (response.length() == 0) {
            activity.imagesReady = true;
            activity.onDownloadComplete();
            return;
        }
        RequestQueue queue = ImageLoader.requestQueue(activity);
        try {
            for (int i = 0; i < response.length(); i++) {
                final String name = response.getJSONObject(i).getString("name");
                final int total = response.length();
                Task<Uri> downloadUrl = FirebaseStorage.getInstance().getReference(name).getDownloadUrl();
                // Each image takes two asynchronous steps, the URL lookup on the main-thread
                // executor and then the bitmap request, so images can finish in any order.
                downloadUrl.addOnSuccessListener(TaskExecutors.MAIN_THREAD, uri -> queue.add(new ImageRequest(uri.toString(),
                        bitmap -> storeImage(name, bitmap, total), 0, 0, ImageView.ScaleType.CENTER_INSIDE, Bitmap.Config.ARGB_8888,
                        error -> onError(String.valueOf(error.getMessage())))));
                downloadUrl.addOnFailureListener(TaskExecutors.MAIN_THREAD, e -> onError(String.valueOf(e.getMessage())));
            }
        } catch (JSONException e) {
            onError(String.valueOf(e.getMessage()));
        }
    }

    /**
     * PNG is lossless, so the quality value 100 has no effect; a failed write goes to onError and
     * the image is not counted.
     */
    private void storeImage(String name, Bitmap bitmap, int total) {
        // try-with-resources closes the file also when the write fails.
        try (FileOutputStream out = new FileOutputStream(new File(activity.getFilesDir(), name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            onError(String.valueOf(e.getMessage()));
            return;
        }
        storedImages++;
        // For example, with three images the third file written marks the images as ready,
        // whichever list position it came from.
        if (storedImages == total) {
            activity.imagesReady = true;
            activity.onDownloadComplete();
        }
    }

    @Override
    public void onError(String msg) {
        activity.failedDownloads++;
        activity.showOfflineError();
    }
}
