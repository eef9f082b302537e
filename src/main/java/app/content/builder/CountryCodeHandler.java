/*
 * Saves the country code from a JSON response into the APP_SETTINGS shared preferences under
 * COUNTRY_CODE. A failed request is only logged, so any value stored earlier stays in place.
 */
package app.content.builder;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import app.network.json.JsonObjectCallback;

import org.json.JSONException;
import org.json.JSONObject;

public final class CountryCodeHandler implements JsonObjectCallback {
    public final ContextHolder holder;

    public CountryCodeHandler(ContextHolder holder) {
        super();
        this.holder = holder;
    }

    @Override
    public void onResponse(JSONObject obj) {
        try {
            SharedPreferences.Editor editor = holder.context.getSharedPreferences("APP_SETTINGS",Context.MODE_PRIVATE).edit();
            // A missing countrycode key throws before apply, so nothing is written and the
            // JSONException escapes unchecked to whoever called onResponse.
            String countryCode = obj.getString("countrycode");
            editor.putString("COUNTRY_CODE",countryCode);
            // apply queues the write to disk asynchronously rather than blocking this callback.
            editor.apply();
        } catch (JSONException ex) {
            throw sneakyThrow(ex);
        }

    }

    @Override
    public void onError(String error) {
        Log.d("COUNTRYCODE","No Country code available");
    }

    // Rethrows a checked exception without wrapping it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
