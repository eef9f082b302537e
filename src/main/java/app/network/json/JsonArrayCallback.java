/*
 * Receives either the parsed JSON array of a request or an error message.
 */
package app.network.json;

import org.json.JSONArray;

public interface JsonArrayCallback {
  void onResponse(JSONArray response);
  void onError(String msg);
}
