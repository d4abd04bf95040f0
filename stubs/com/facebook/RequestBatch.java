package com.facebook;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's request batch: its requests are sent one by one.
 */
public class RequestBatch {
    private final List<Request> requests = new ArrayList<Request>();

    public void add(Request request) {
        requests.add(request);
    }

    public int size() {
        return requests.size();
    }

    /**
     * Sends each request on its own; the SDK sends the whole batch in one HTTP call.
     */
    public void executeAsync() {
        for (Request request : requests) {
            request.executeAsync();
        }
    }
}
