/*
 * Receives the stages of a search; each call carries the request id so the receiver can match it
 * to its request.
 */
package com.wellalix.yood.search;

import com.wellalix.yood.Place;

import java.util.UUID;

public interface SearchCallback {

    void onSearchStarted(UUID requestId);

    void onSearchProgress(UUID requestId, int progress);

    void onSearchResults(UUID requestId, Place place);
}
