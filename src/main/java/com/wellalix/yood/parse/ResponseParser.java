/*
 * Turns an HTTP response body into one JSON object and hands it to a subclass, which reports
 * results through a SearchCallback tagged with a UUID. parseEntity opens the entity stream, wraps
 * it in a reader, reads it fully into a string, parses that as a single JSONObject and passes it
 * to parseJson. Subclasses supply only parseJson.
 */
package com.wellalix.yood.parse;

import com.wellalix.yood.search.SearchCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseParser {

	/**
	 * Checked IOException and JSONException escape undeclared through sneakyThrow. The stream is
	 * closed on success and on failure.
	 */
	public void parseEntity(SearchCallback callback, UUID uuid, HttpEntity entity) {
		try {
			InputStream inputStream = entity.getContent();
			try {
				parseStream(callback, uuid, inputStream);
			} finally {
				inputStream.close();
			}
		} catch (Throwable t) {
			// propagate checked exceptions without declaring them
			throw sneakyThrow(t);
		}
	}

	public void parseStream(SearchCallback callback, UUID uuid, InputStream inputStream) throws IOException,
			JSONException {
		// The reader decodes bytes with the platform default charset.
		parseReader(callback, uuid, new InputStreamReader(inputStream));
	}

	private void parseReader(SearchCallback callback, UUID uuid, InputStreamReader reader) throws IOException,
			JSONException {
		parseBufferedReader(callback, uuid, new BufferedReader(reader));
	}

	private void parseBufferedReader(SearchCallback callback, UUID uuid, BufferedReader reader) throws IOException,
			JSONException {
		StringBuilder sb = new StringBuilder();

		String line;
		// readLine strips line terminators, so each line is rejoined with a newline.
		while ((line = reader.readLine()) != null) {
			sb.append(line);
			sb.append("\n");
		}
		// Closing the buffered reader also closes the wrapped stream, so parseEntity's finally
		// closes it a second time.
		reader.close();

		parseString(callback, uuid, sb.toString());
	}

	void parseString(SearchCallback callback, UUID uuid, String data) throws JSONException {
		parseJson(callback, uuid, new JSONObject(data));
	}

	protected abstract void parseJson(SearchCallback callback, UUID uuid, JSONObject jsonObject) throws JSONException;

	/**
	 * Declared to return RuntimeException only so callers can write "throw sneakyThrow(t)"; it
	 * never returns, since the unchecked cast lets a checked exception pass the compiler's checks.
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
