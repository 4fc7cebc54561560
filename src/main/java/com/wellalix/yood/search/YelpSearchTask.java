/*
 * Runs a search on an AsyncTask worker thread. The constructor packs the arguments into
 * SearchParams and starts the task at once, so creating an instance begins the search and the
 * instance can't be executed again. doInBackground calls YelpSearchClient for each params object.
 * The callback is the only channel for results, since the progress and post-execute hooks do
 * nothing.
 */
package com.wellalix.yood.search;

import android.os.AsyncTask;
import android.util.Log;

import java.io.IOException;
import java.util.UUID;

import org.json.JSONException;

public class YelpSearchTask extends AsyncTask<SearchParams, Integer, Long> {

	public YelpSearchTask(SearchCallback callback, UUID requestId, double lat, double lng, String term, int radius) {
		final SearchParams task = new SearchParams(callback, requestId, lat, lng, term, radius);
		Log.d(getClass().getName(), "task=" + task.toString());
		// AsyncTask must be executed on the UI thread, so construct the task there.
		this.execute(task);
	}
	
	protected Long doInBackground(SearchParams... tasks) {
		for (SearchParams task : tasks) {
			try {
				Log.d(getClass().getName(), "doInBackground(" + task.toString() + ")");
				YelpSearchClient.search(task.callback, task.requestId, task.lat, task.lng, task.term, task.radius);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		// Returned whatever the outcome; onPostExecute ignores it.
		return Long.MAX_VALUE;
	}

	protected void onProgressUpdate(Integer... progress) {}
	
	protected void onPostExecute(Long result) {}
}
