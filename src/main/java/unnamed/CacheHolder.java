package unnamed;

import android.content.Context;

import f.Lazy;
import f.SynchronizedLazyImpl;
import f.j.b.DefaultConstructorMarker;
import f.j.b.Intrinsics;

public final class CacheHolder {
    public static final Companion companion = new Companion(null);
    public static volatile CacheHolder instance;
    // Created on first access by AppInitializer
    public final Lazy lazyService;

    public static final class Companion {
        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
        }
    }

    public CacheHolder(Context context) {
        Intrinsics.d(context, "context");
        AppInitializer b1 = new AppInitializer(context);
        Intrinsics.d(b1, "initializer");
        // The initializer runs at most once, on the first read of the value, even across threads;
        // later reads reuse its result.
        lazyService = new SynchronizedLazyImpl<>(b1, null, 2);
    }
}
