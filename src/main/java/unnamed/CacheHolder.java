/*
 * Holds a Volley RequestQueue that is not built until first read; the constructor hands an
 * AppInitializer to Kotlin's lazy, and later reads return that same queue.
 */
package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class CacheHolder {
    public static final Companion companion = new Companion(null);
    public static volatile CacheHolder instance;
    // Created on first access by AppInitializer
    public final Lazy<RequestQueue> requestQueue;

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    public CacheHolder(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        AppInitializer initializer = new AppInitializer(context);
        Intrinsics.checkNotNullParameter(initializer, "initializer");
        // Kotlin's default lazy mode synchronizes initialization, so concurrent first reads still
        // create only one queue.
        requestQueue = LazyKt.lazy(initializer);
    }
}
