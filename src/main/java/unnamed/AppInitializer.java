package unnamed;

import android.content.Context;

import d.a.c.o;

import f.j.a.Function0;
import f.j.b.Lambda;

public final class AppInitializer extends Lambda implements Function0<o> {
    public final Context context;

    public AppInitializer(Context context) {
        super(0);
        this.context = context;
    }

    @Override // f.j.a.Function0
    public o invoke() {
        // The application context outlives any Activity, so the cached result cannot keep an
        // Activity alive.
        Context appContext = context.getApplicationContext();
        return b.a.b.a.a.O(appContext, null);
    }
}
