package com.facebook;

import android.os.Handler;
import android.os.Looper;

/* Stand-in for the Facebook SDK's GraphRequestAsyncTask, which is not served here. */
public class GraphRequestAsyncTask {
	private final GraphRequest[] requests;

	public GraphRequestAsyncTask(GraphRequest... requests) { this.requests = requests; }

	// Each request is answered later on the main thread, as a server reply would be.
	public void execute() {
		Handler main = new Handler(Looper.getMainLooper());
		for (GraphRequest request : requests)
			main.post(request::answer);
	}
}
