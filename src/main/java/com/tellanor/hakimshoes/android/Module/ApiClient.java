/*
 * Wraps one Activity to provide helpers for HTTP calls through Volley, the private "Settings"
 * preferences, a one-shot timer and alert dialogs. fetchData starts a background thread that
 * builds a fresh request queue, sends one JSON string request with no retries, and stops the queue
 * once the request finishes. Volley hands the result to a ResponseCallback on the main thread. The
 * HTTP status of the latest response or error is kept in one field that every call through the
 * same instance shares, and it is reported with failures. On KitKat and below the queue uses
 * TlsSocketFactory.
 */
package com.tellanor.hakimshoes.android.Module;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.CountDownTimer;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.tellanor.hakimshoes.android.Module.tls.TlsSocketFactory;
import com.tellanor.hakimshoes.android.R;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public final class ApiClient{
    private final String LogTag = "***mss";
    Activity activity;
    /**
     * Written by parseNetworkResponse on success and by the error listener on failure, and it
     * starts at 0. A failure with no response that comes before any other response therefore
     * reports 0, and concurrent calls on one instance overwrite each other's value.
     */
    int statusCode;

    public ApiClient(Activity activity) {
        this.activity = activity;
        this.statusCode=0;
    }

    /**
     * Reads from the private "Settings" file that saveSetting writes, and returns null when the
     * key was never saved.
     */
    public final String getSetting(String key) {
        return this.activity.getSharedPreferences("Settings", Activity.MODE_PRIVATE).getString(key, null);
    }

    /**
     * Runs a CountDownTimer for duration milliseconds with one-second ticks that do nothing, so
     * only the finish calls back; a duration of 3000 fires onComplete after about three seconds.
     * With a null callback nothing happens at the end.
     */
    public final void startCountdown(int duration, final CountdownCallback callback) {
        new CountDownTimer(duration, 1000) {
            @Override
            public final void onTick(long millisUntilFinished) {
            }

            @Override
            public final void onFinish() {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        }.start();
    }

    /**
     * method takes Volley's Request.Method constants. params, when not null, becomes the JSON
     * body, and it must be mutable because getBody adds a lang entry to it.
     */
    public final void fetchData(final String url, final int method, final Map<String, String> params, final ResponseCallback callback) {
        Log.i(LogTag, "getData: url=" + url);

        // Each call starts a new thread and builds a new request queue, which is stopped once its
        // request finishes.
        new Thread(new Runnable() {
            public final void run() {
                RequestQueue requestQueue;
                Request<String> stringRequest = new StringRequest(method, url, new Response.Listener<String>() {
                    public final void onResponse(String response) {
                        Log.i(LogTag, "onSuccess: " + response);
                        if (callback != null) {
                            callback.onSuccess(response);
                        }
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public final void onErrorResponse(VolleyError responseError) {
                        // With no response (no connection or a timeout) reading the status throws:
                        // the user sees a connectivity toast, and onFail gets the error with no
                        // networkResponse and the last recorded status.
                        try {
                            statusCode=responseError.networkResponse.statusCode;
                            Log.i(LogTag, "onFail=" + responseError);
                            responseError.printStackTrace();
                        } catch (Exception ex) {
                            Toast.makeText(activity, "اتصال به اینترنت خود را بررسی کنید", Toast.LENGTH_SHORT).show();
                        }
                        if (callback != null) {
                            callback.onFail(responseError,statusCode);
                        }
                    }
                }) {
                    // Records the status of a response that arrived before the default parsing
                    // turns its body into a string.
                    protected final Response<String> parseNetworkResponse(NetworkResponse networkResponse) {
                        statusCode=networkResponse.statusCode;
                        return super.parseNetworkResponse(networkResponse);
                    }

                    public final Map<String, String> getHeaders() {
                        Map<String, String> params = new HashMap<>();
                        params.put("Accept", "application/json");
                        return params;
                    }

                    public final String getBodyContentType() {
                        return "application/json";
                    }

                    // Serializes params plus the app language as a JSON object, so a map holding
                    // id 5 is sent as {"id":"5","lang":"en"}. With null params the request has no
                    // body.
                    public final byte[] getBody() {
                        if (params != null) {
                            // The language comes from the default support-library preferences, not
                            // from the "Settings" file, and falls back to en when pref_lang is
                            // unset.
                            String language = PreferenceManager.getDefaultSharedPreferences(activity).getString("pref_lang", "en");
                            if (language == null)
                                language = "en";
                            params.put("lang", language);
                            return (new JSONObject(params)).toString().getBytes();
                        }
                        return null;
                    }
                };

                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) { // older devices need TLS 1.1/1.2 enabled explicitly
                    BaseHttpStack stack = null;
                    try {
                        stack = new HurlStack(null, new TlsSocketFactory());
                    } catch (KeyManagementException e) {
                        e.printStackTrace();
                        Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                        stack = new HurlStack();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                        Log.d("Your Wrapper Class", "Could not create new stack for TLS v1.2");
                        stack = new HurlStack();
                    }
                    requestQueue = Volley.newRequestQueue(activity, stack);
                } else {

                    requestQueue = Volley.newRequestQueue(activity);
                }

                // Sets no retries and an initial timeout of 0 ms, which the HttpURLConnection
                // under HurlStack treats as no timeout limit.
                stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, 0, 0.0F));
                // Stopping the queue here ends the cache and network threads that
                // Volley.newRequestQueue started for this single request; without it each call
                // would leave its own threads running.
                requestQueue.addRequestFinishedListener(new RequestQueue.RequestFinishedListener<String>() {
                    @Override
                    public void onRequestFinished(Request<String> request) {
                        requestQueue.stop();
                    }
                });
                requestQueue.add(stringRequest);
            }
        }).start();
    }

    public final void saveSetting(String key, String value) {
        SharedPreferences prefs = this.activity.getSharedPreferences("Settings", Activity.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Shows a dialog with a single positive button; the message is set only when it is not null.
     */
    public final void showDialog(String title, String message, int icon, String button, DialogInterface.OnClickListener onClick) {

        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(title).a().setIcon(icon).setPositiveButton(button, onClick);

        if (message != null) {
            builder.setMessage(message);
        }
        builder.create().show();
    }

    /**
     * Two-button variant with a fixed exit icon; each listener handles its own button.
     */
    public final void showConfirmDialog(String title, String message, String yesButton, DialogInterface.OnClickListener yesOnClick, String noButton, DialogInterface.OnClickListener noOnClick) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle(title).a().setIcon(R.drawable.ic_exit).setPositiveButton(yesButton, yesOnClick).setNegativeButton(noButton, noOnClick);

        if (message != null) {
            builder.setMessage(message);
        }

        builder.create().show();
    }

    public interface CountdownCallback {
        void onComplete();
    }

    /**
     * Volley delivers both callbacks on the main thread by default, so implementations may update
     * views.
     */
    public interface ResponseCallback {
        void onSuccess(String response);

        /**
         * statuscode is the last status this ApiClient recorded, which can come from an earlier
         * call when error carries no network response.
         */
        void onFail(VolleyError error,int statuscode);
    }
}
