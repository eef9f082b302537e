package unnamed;

import android.content.Context;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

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
        Intrinsics.checkNotNullParameter(context, "context");
        AppInitializer b1 = new AppInitializer(context);
        Intrinsics.checkNotNullParameter(b1, "initializer");
        // The initializer runs at most once, on the first read of the value, even across threads;
        // later reads reuse its result.
        lazyService = LazyKt.lazy(b1);
    }
}
