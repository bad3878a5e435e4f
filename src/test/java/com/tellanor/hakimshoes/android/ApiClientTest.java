package com.tellanor.hakimshoes.android;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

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

    @Test
    public void anUnreachableServerShowsTheConnectivityToastInsteadOfOnFail() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] failed = {false};
        // Nothing listens on port 81 of the store's name.
        new ApiClient(activity).fetchData("http://www.store.example:81/api/v1/login", 1, new HashMap<>(), new ApiClient.ResponseCallback() {
            public void onSuccess(String response) {
            }

            public void onFail(VolleyError error, int statuscode) {
                failed[0] = true;
            }
        });
        Store.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("اتصال به اینترنت خود را بررسی کنید", ShadowToast.getTextOfLatestToast());
        assertEquals(false, failed[0]);
    }
}
