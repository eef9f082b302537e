package app.content.builder;

import android.content.Context;
import android.net.Uri;

import app.network.json.RequestSender;
import app.offline.ImageLoader;
import d.e.b.b.k.f0;

import org.json.JSONArray;
import org.json.JSONException;

public final class ImagePreloader {
    public final RequestSender cache;

    public ImagePreloader() {
        super();
        cache = new RequestSender();
    }

    /**
     * Each item needs "imagePath". "image" is read only when that is empty, and "imagePath1" only
     * when both are empty. A missing key throws and stops the loop, but requests already made
     * still run.
     */
    public static final void preloadImages(ImagePreloader preloader, JSONArray array, Context context) throws JSONException {
        for (int i = 0,size = array.length(); i < size; i++) {
            String p = array.getJSONObject(i).getString("imagePath");
            // Priority: imagePath, then image, then the imagePath1/imagePath2 pair. At most one
            // branch runs per item.
            if(p.length() > 0){
                d.e.b.b.k.i<Uri> chapterRef = d.e.d.b0.b_2.a().d(array.getJSONObject(i).getString("imagePath")).d();
                d.e.b.b.k.f_2<Uri> listener = uri -> ImageLoader.preloadImage(context, uri);
                ((f0<Uri>) chapterRef).c(d.e.b.b.k.k.a, listener);
            }else {
                String a = array.getJSONObject(i).getString("image");
                if (a.length() > 0) {
                    d.e.b.b.k.i<Uri> chapterRef = d.e.d.b0.b_2.a().d(array.getJSONObject(i).getString("image")).d();
                    d.e.b.b.k.f_2<Uri> listener = uri -> ImageLoader.preloadImage(context, uri);
                    ((f0<Uri>) chapterRef).c(d.e.b.b.k.k.a, listener);
                }else{
                    String b = array.getJSONObject(i).getString("imagePath1");
                    if (b.length() > 0) {
                        d.e.b.b.k.i<Uri> secondRef = d.e.d.b0.b_2.a().d(array.getJSONObject(i).getString("imagePath1")).d();
                        d.e.b.b.k.f_2<Uri> listener = (Uri uri) -> ImageLoader.preloadImage(context, uri);
                        ((f0<Uri>) secondRef).c(d.e.b.b.k.k.a, listener);
                        // imagePath2 is requested whenever imagePath1 is non-empty, without its
                        // own length check.
                        d.e.b.b.k.i<Uri> thirdRef = d.e.d.b0.b_2.a().d(array.getJSONObject(i).getString("imagePath2")).d();
                        d.e.b.b.k.f_2<Uri> listener2 = uri -> ImageLoader.preloadImage(context, uri);
                        ((f0<Uri>) thirdRef).c(d.e.b.b.k.k.a, listener2);
                    }
                }
            }
        }
    }
}
