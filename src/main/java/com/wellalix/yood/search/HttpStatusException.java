/*
 * IOException carrying the status line of a search response whose code was not 200 OK.
 */
package com.wellalix.yood.search;

import java.io.IOException;

import org.apache.http.StatusLine;

@SuppressWarnings("serial")
class HttpStatusException extends IOException {
	public final StatusLine statusLine;
	HttpStatusException(StatusLine statusLine) {
		this.statusLine = statusLine;
	}
}
