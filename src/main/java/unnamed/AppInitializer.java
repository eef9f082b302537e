/*
 * Wraps queue creation in a zero-argument Kotlin function so a caller can defer it, building a
 * Volley RequestQueue from the application context only when invoke runs.
 */
package unnamed;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.Volley;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AppInitializer extends Lambda<RequestQueue> implements Function0<RequestQueue> {
    public final Context context;

    public AppInitializer(Context context) {
        // Arity 0 marks this lambda as taking no arguments, matching Function0.
        super(0);
        this.context = context;
    }

    @Override // kotlin.jvm.functions.Function0
    public RequestQueue invoke() {
        Context appContext = context.getApplicationContext();
        // A null stack lets Volley pick its default HTTP stack, and the returned queue is already
        // started.
        return Volley.newRequestQueue(appContext, (BaseHttpStack) null);
    }
}
