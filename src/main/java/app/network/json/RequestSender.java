/*
 * Sends GET requests through Volley with a Basic Authorization header and hands the result to a
 * caller's callback. fetchObject and fetchArray each build a request subclass that adds JSON and
 * Basic-auth headers. Each request is paired with a listener that forwards the parsed body, and
 * with an error listener that maps the Volley error type to a localized message, logs details to
 * Crashlytics and then calls onError. Object requests go to the queue from ImageLoader, while
 * array requests go to the queue of a CacheHolder created on first use and carry a caller-chosen
 * priority. Each request gets a DefaultRetryPolicy before it is queued.
 */
package app.network.json;

import android.content.Context;
import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.simplestock.julian.aktienapp.R;

import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import kotlin.text.Charsets;

import app.offline.ImageLoader;
import unnamed.CacheHolder;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state, so each fetch call builds a fresh request, listener pair and retry policy.
 */
public final class RequestSender {

    /**
     * Each call adds its request to the queue that fetchArray shares.
     */
    public final void fetchObject(String url, Context context, JsonObjectCallback jsonObjectCallback) {
        // A GET with no body; the URL is also handed to the error listener so failures can be
        // logged with it.
        ObjectRequest request = new ObjectRequest(url, jsonObjectCallback, context, Request.Method.GET, url, null, new ObjectResponseListener(jsonObjectCallback), new ObjectErrorListener(context, url, jsonObjectCallback));

        // ImageLoader supplies the queue here, whereas fetchArray reaches its queue through
        // CacheHolder.
        RequestQueue requestQueue = ImageLoader.requestQueue(context);
        // Volley's defaults: a 2.5 s timeout and one retry, and a multiplier of 1.0 doubles the
        // timeout. The retry waits 2500 + 2500 × 1.0 = 5000 ms, so onError can take about 7.5 s.
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Adding comes last so the retry policy is in place before the queue can dispatch the
        // request.
        requestQueue.add(request);
    }

    /**
     * Keeps a Context only so getHeaders can read the credential string resource when Volley asks
     * for headers.
     */
    public static final class ObjectRequest extends JsonObjectRequest {
        final Context context;

        public ObjectRequest(String str, JsonObjectCallback jsonObjectCallback, Context context, int method, String url, JSONObject jSONObject, Response.Listener listener, Response.ErrorListener errorListener) {
            // The superclass gets a null body, so the request carries no JSON payload.
            super(method, url, null, listener, errorListener);
            this.context = context;
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return super.getParams();
        }

        // Basic authentication with fixed credentials
        @Override
        public Map<String, String> getHeaders() {
            Charset charset = Charsets.UTF_8;
            // The credential text is turned into UTF-8 bytes before Base64 encoding, because the
            // Basic scheme encodes bytes, not characters.
            byte[] bytes = this.context.getString(R.string.basic_auth).getBytes(charset);
            // NO_WRAP keeps a trailing newline out of the header value.
            String credentials = Base64.encodeToString(bytes, Base64.NO_WRAP);
            // The returned map is the whole header set Volley sends for this request.
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Accept", "application/json");
            headers.put("Content-Type", "application/json");
            headers.put("Authorization", "Basic " + credentials);
            return headers;
        }
    }

    /**
     * Volley calls this only after the body parsed as a JSON object; otherwise the error listener
     * gets a ParseError instead.
     */
    public static final class ObjectResponseListener<T> implements Response.Listener<JSONObject> {
        final JsonObjectCallback callback;

        @Override
        public void onResponse(JSONObject obj) {
            callback.onResponse(obj);
        }

        public ObjectResponseListener(JsonObjectCallback jsonObjectCallback) {
            this.callback = jsonObjectCallback;
        }
    }

    /**
     * Turns any Volley failure into one localized message for the callback, after logging the raw
     * error.
     */
    public static final class ObjectErrorListener implements Response.ErrorListener {
        final Context appContext;
        final JsonObjectCallback callback;
        final String url;

        public ObjectErrorListener(Context context, String url, JsonObjectCallback jsonObjectCallback) {
            this.appContext = context;
            this.url = url;
            this.callback = jsonObjectCallback;
        }

        @Override
        public final void onErrorResponse(VolleyError error) {
            String message = null;
            // Order matters here: in Volley, NoConnectionError is a subclass of NetworkError.
            // Testing it first sends a lost connection to error_timeout, and below the
            // NetworkError test it would get error_network instead.
            if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                message = this.appContext.getString(R.string.error_timeout);
            }
            else if (error instanceof ServerError) {
                message = this.appContext.getString(R.string.error_server);
            }
            else if (error instanceof NetworkError) {
                message = this.appContext.getString(R.string.error_network);
            }
            else if (error instanceof ParseError) {
                message = this.appContext.getString(R.string.error_parse);
            }
            // AuthFailureError (401, 403) and plain VolleyErrors match none of the branches above.
            else {
                message = this.appContext.getString(R.string.error_unknown);
            }
            // A Crashlytics log adds the text to the logs sent with the next crash or non-fatal
            // report; it does not report an event by itself.
            FirebaseCrashlytics logger = FirebaseCrashlytics.getInstance();
            StringBuilder builder = new StringBuilder("Errornachricht: ");
            // A null message or cause is appended as the text null, so a bare VolleyError still
            // produces a full log line.
            builder.append(error.getMessage());
            builder.append(" Error: ");
            builder.append(error.toString());
            builder.append("\n URL: ");
            builder.append(this.url);
            builder.append("\n Cause: ");
            builder.append(error.getCause());
            builder.append(" Stacktrace: ");
            // Arrays.toString flattens the stack frames into one bracketed, comma-separated
            // string.
            builder.append(Arrays.toString(error.getStackTrace()));
            logger.log(builder.toString());
            // Every branch above assigns message from getString, so this throws before onError
            // only if a lookup returned null.
            Objects.requireNonNull(message);
            // The callback never sees the VolleyError itself, only the localized text.
            callback.onError(message);
        }
    }

    /**
     * Like fetchObject, this uses the queue shared by all calls, with a priority chosen by the
     * caller.
     */
    public final void fetchArray(String url, Context context, Request.Priority priority, JsonArrayCallback jsonArrayCallback) {
        // Unlike fetchObject, the caller's priority is stored on the request and reported through
        // getPriority.
        ArrayRequest request = new ArrayRequest(priority, url, jsonArrayCallback, context, Request.Method.GET, url, null, new ArrayResponseListener(jsonArrayCallback), new ArrayErrorListener(context, url, jsonArrayCallback));
        // Shared queue, created once under the companion's lock
        CacheHolder.Companion companion = CacheHolder.companion;
        // The first check runs without the lock, so calls made after the holder exists skip
        // synchronization.
        CacheHolder holder = CacheHolder.instance;
        if (holder == null) {
            synchronized (companion) {
                // Re-read under the lock because another thread may have created the holder
                // between the first check and entering this block. Without this check, a second
                // holder would replace it.
                holder = CacheHolder.instance;
                if (holder == null) {
                    // The Context of whichever call gets here first builds the holder; the
                    // contexts of later calls are not used for it.
                    holder = new CacheHolder(context);
                    CacheHolder.instance = holder;
                }
            }
        }
        // The queue comes from the holder, so array requests share it across calls.
        RequestQueue requestQueue = holder.requestQueue.getValue();
        // Same retry settings and timing as fetchObject.
        request.setRetryPolicy(new DefaultRetryPolicy(DefaultRetryPolicy.DEFAULT_TIMEOUT_MS, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(request);
    }

    /**
     * Same header logic as ObjectRequest, plus a priority that Volley uses to order pending
     * requests.
     */
    static final class ArrayRequest extends JsonArrayRequest {
        final Request.Priority priority;
        final Context context;

        ArrayRequest(Request.Priority priority, String str, JsonArrayCallback jsonArrayCallback, Context context, int method, String url, JSONArray jSONArray, Response.Listener listener, Response.ErrorListener errorListener) {
            super(method, url, null, listener, errorListener);
            this.priority = priority;
            this.context = context;
        }

        @Override
        public Map<String, String> getParams() throws AuthFailureError {
            return super.getParams();
        }

        /**
         * Volley's queue dispatches waiting requests from higher priority to lower, and in arrival
         * order within one priority; a request already running is not affected.
         */
        @Override
        public Request.Priority getPriority() {
            return priority;
        }

        // Basic authentication with fixed credentials
        @Override
        public Map<String, String> getHeaders() {
            Charset charset = Charsets.UTF_8;
            // The string resource is read and encoded on every header request rather than cached
            // in a field.
            byte[] bytes = this.context.getString(R.string.basic_auth).getBytes(charset);
            // NO_WRAP keeps a newline out of the header.
            String credentials = Base64.encodeToString(bytes, Base64.NO_WRAP);
            HashMap<String, String> headers = new HashMap<>();
            headers.put("Accept", "application/json");
            headers.put("Content-Type", "application/json");
            headers.put("Authorization", "Basic " + credentials);
            return headers;
        }
    }

    /**
     * As with objects, the array arrives only after Volley parsed the body as a JSON array; a
     * mismatch becomes a ParseError.
     */
    static final class ArrayResponseListener<T> implements Response.Listener<JSONArray> {
        final JsonArrayCallback callback;

        @Override
        public void onResponse(JSONArray obj) {
            callback.onResponse(obj);
        }

        ArrayResponseListener(JsonArrayCallback jsonArrayCallback) {
            this.callback = jsonArrayCallback;
        }
    }

    /**
     * Same mapping and logging as ObjectErrorListener, but reporting to a JsonArrayCallback.
     */
    static final class ArrayErrorListener implements Response.ErrorListener {
        final Context appContext;
        final JsonArrayCallback callback;
        final String url;

        ArrayErrorListener(Context context, String url, JsonArrayCallback jsonArrayCallback) {
            this.appContext = context;
            this.url = url;
            this.callback = jsonArrayCallback;
        }

        @Override
        public final void onErrorResponse(VolleyError error) {
            String message = null;
            // NoConnectionError is tested before its parent class NetworkError, for the same
            // reason as in ObjectErrorListener.
            if ((error instanceof TimeoutError) || (error instanceof NoConnectionError)) {
                message = this.appContext.getString(R.string.error_timeout);
            } else if (error instanceof ServerError) {
                message = this.appContext.getString(R.string.error_server);
            } else if (error instanceof NetworkError) {
                message = this.appContext.getString(R.string.error_network);
            } else if (error instanceof ParseError) {
                message = this.appContext.getString(R.string.error_parse);
            } else {
                // AuthFailureError (401, 403) and plain VolleyErrors match none of the branches above.
                message = this.appContext.getString(R.string.error_unknown);
            }
            FirebaseCrashlytics logger = FirebaseCrashlytics.getInstance();
            StringBuilder builder = new StringBuilder("Errornachricht: ");
            // Null values of getMessage or getCause print as null here too, so the log line is
            // always complete.
            builder.append(error.getMessage());
            builder.append(" Error: ");
            builder.append(error.toString());
            builder.append("\n URL: ");
            builder.append(this.url);
            builder.append("\n Cause: ");
            builder.append(error.getCause());
            builder.append(" Stacktrace: ");
            builder.append(Arrays.toString(error.getStackTrace()));
            logger.log(builder.toString());
            Objects.requireNonNull(message);
            // Only the localized message reaches the array callback.
            callback.onError(message);
        }
    }

}
