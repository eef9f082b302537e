/*
 * Starts background downloads of the images named in a JSON array of slide objects. Each entry's
 * Firebase Storage path is resolved to a download URL, and when that task succeeds,
 * ImageLoader.preloadImage receives the Uri on the main thread. The method returns as soon as
 * every request is queued and does not wait for any download.
 */
package app.content.builder;

import android.content.Context;
import android.net.Uri;

import app.network.json.RequestSender;
import app.offline.ImageLoader;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.storage.FirebaseStorage;

import org.json.JSONArray;
import org.json.JSONException;

public final class ImagePreloader {
    public final RequestSender requestSender;

    public ImagePreloader() {
        super();
        requestSender = new RequestSender();
    }

    /**
     * A missing key or a non-object element throws JSONException and stops the loop. Requests
     * already queued for earlier entries still run.
     */
    public static final void preloadImages(ImagePreloader preloader, JSONArray array, Context context) throws JSONException {
        // For each entry, the first non-empty field among imagePath and image wins. Only when both
        // are empty is imagePath1 checked; if it is set, it and imagePath2 are both requested. For
        // example, an entry with imagePath "a.png" and image "b.png" preloads only a.png.
        for (int i = 0,size = array.length(); i < size; i++) {
            String imagePath = array.getJSONObject(i).getString("imagePath");
            if(imagePath.length() > 0){
                Task<Uri> chapterRef = FirebaseStorage.getInstance().getReference(array.getJSONObject(i).getString("imagePath")).getDownloadUrl();
                OnSuccessListener<Uri> listener = uri -> ImageLoader.preloadImage(context, uri);
                chapterRef.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
            }else {
                String image = array.getJSONObject(i).getString("image");
                if (image.length() > 0) {
                    Task<Uri> chapterRef = FirebaseStorage.getInstance().getReference(array.getJSONObject(i).getString("image")).getDownloadUrl();
                    OnSuccessListener<Uri> listener = uri -> ImageLoader.preloadImage(context, uri);
                    chapterRef.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
                }else{
                    String imagePath1 = array.getJSONObject(i).getString("imagePath1");
                    if (imagePath1.length() > 0) {
                        Task<Uri> secondRef = FirebaseStorage.getInstance().getReference(array.getJSONObject(i).getString("imagePath1")).getDownloadUrl();
                        OnSuccessListener<Uri> listener = (Uri uri) -> ImageLoader.preloadImage(context, uri);
                        secondRef.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener);
                        Task<Uri> thirdRef = FirebaseStorage.getInstance().getReference(array.getJSONObject(i).getString("imagePath2")).getDownloadUrl();
                        OnSuccessListener<Uri> listener2 = uri -> ImageLoader.preloadImage(context, uri);
                        thirdRef.addOnSuccessListener(TaskExecutors.MAIN_THREAD, listener2);
                    }
                }
            }
        }
    }
}
