package com.facebook;

import android.os.Bundle;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/*
 * Stand-in for the Facebook SDK's GraphRequest, which is not served here. Requests are answered
 * from an in-memory graph that the caller fills with the JSON the server would send for a path:
 * "me" answers the stored object, "me/friends" the stored object's "data" array. No access token,
 * no entry, bad JSON or no "data" array answer null and a GraphResponse with an error.
 */
public class GraphRequest {
	public interface GraphJSONObjectCallback {
		void onCompleted(JSONObject object, GraphResponse response);
	}

	public interface GraphJSONArrayCallback {
		void onCompleted(JSONArray objects, GraphResponse response);
	}

	private static final Map<String, String> graph = new HashMap<>();

	public static void putGraphResponse(String path, String json) { graph.put(path, json); }
	public static void clearGraph() { graph.clear(); }

	private final AccessToken accessToken;
	private final String path;
	private final Object callback;
	private Bundle parameters;
	private String version;

	private GraphRequest(AccessToken accessToken, String path, Object callback) {
		this.accessToken = accessToken;
		this.path = path;
		this.callback = callback;
	}

	public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
		return new GraphRequest(accessToken, "me", callback);
	}

	public static GraphRequest newMyFriendsRequest(AccessToken accessToken, GraphJSONArrayCallback callback) {
		return new GraphRequest(accessToken, "me/friends", callback);
	}

	public void setParameters(Bundle parameters) { this.parameters = parameters; }
	public void setVersion(String version) { this.version = version; }

	// Run on the main thread by GraphRequestAsyncTask; logged as "<version>/<path> <parameters>".
	void answer() {
		// Parameters and version are only logged. A fields parameter such as "id,name" does not
		// trim the stored object, unlike the Graph API, which returns just the fields asked for.
		Log.d("GraphRequest", version + "/" + path + " " + parameters);
		String json = graph.get(path);
		String error = null;
		JSONObject object = null;
		if (accessToken == null)
			error = "No access token";
		else if (json == null)
			error = "No graph entry for " + path;
		else try {
			object = new JSONObject(json);
		} catch (JSONException e) {
			error = e.toString();
		}
		if (callback instanceof GraphJSONObjectCallback) {
			((GraphJSONObjectCallback) callback).onCompleted(object, new GraphResponse(error));
		} else {
			JSONArray data = object != null ? object.optJSONArray("data") : null;
			if (data == null && error == null)
				error = "No data array for " + path;
			((GraphJSONArrayCallback) callback).onCompleted(data, new GraphResponse(error));
		}
	}
}
