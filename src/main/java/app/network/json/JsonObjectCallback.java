/*
 * Receives either the parsed JSON object of a request or an error message.
 */
package app.network.json;

import org.json.JSONObject;

public interface JsonObjectCallback {
  void onResponse(JSONObject response);
  void onError(String msg);
}
