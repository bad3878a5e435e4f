/*
 * Checks ApiClient's failure handling. fetch opens an activity, sends one request and records the
 * error given to onFail, and each test waits on that record.
 */
package com.tellanor.hakimshoes.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.android.volley.CacheDispatcher;
import com.android.volley.NetworkDispatcher;
import com.android.volley.VolleyError;
import com.tellanor.hakimshoes.android.Module.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;

@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    /**
     * Method 1 is Volley's POST. The one-element array lets the callback hand the error back out
     * of the anonymous class.
     */
    private static VolleyError[] fetch(String url, HashMap<String, String> params) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VolleyError[] failed = {null};
        new ApiClient(activity).fetchData(url, 1, params, new ApiClient.ResponseCallback() {
            public void onSuccess(String response) {
            }

            public void onFail(VolleyError error, int statuscode) {
                failed[0] = error;
            }
        });
        return failed;
    }

    @Test
    public void anUnreachableServerShowsTheConnectivityToastAndCallsOnFail() {
        // Nothing listens on port 81 of the store's name.
        VolleyError[] failed = fetch("http://www.store.example:81/api/v1/login", new HashMap<>());
        Store.waitFor(() -> failed[0] != null);
        // A null networkResponse means no HTTP response arrived at all.
        assertNull(failed[0].networkResponse);
        assertEquals(Store.NO_CONNECTION, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Counts live Volley dispatcher threads, cache or network, across the whole JVM.
     */
    private static long dispatchers() {
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher || t instanceof CacheDispatcher).count();
    }

    @Test
    public void aFinishedRequestStopsItsQueuesThreads() {
        long before = dispatchers();
        HashMap<String, String> params = new HashMap<>();
        params.put("code1", "0");
        VolleyError[] failed = fetch("https://www.store.example/api/v1/login", params);
        Store.waitFor(() -> failed[0] != null);
        // After the failure, the dispatcher count must fall back to what it was before, so the
        // request's queue must have stopped its threads.
        Store.waitFor(() -> dispatchers() <= before);
    }
}
