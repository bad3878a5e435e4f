/*
 * Lists the device's support tickets. onCreate binds a list view to the shared G.supportTickets,
 * then asks the server for the tickets of G.deviceId using G.apiToken. A successful reply replaces
 * the list's contents and tells the adapter to redraw. An error reply with a JSON body shows its
 * first message in a dialog. Tapping a row copies that ticket's fields into extras for
 * ActivitySupportResponse, which only displays them.
 */
package com.tellanor.hakimshoes.android.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tellanor.hakimshoes.android.Main.G;
import com.tellanor.hakimshoes.android.Module.ApiClient;
import com.tellanor.hakimshoes.android.R;
import com.tellanor.hakimshoes.android.SupportTicket;
import com.tellanor.hakimshoes.android.adapter.SupportAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;

/**
 * The device's support tickets, kept in G.supportTickets, with the response wording. A tap opens
 * the ticket in ActivitySupportResponse.
 */
public class ActivitySupport extends BaseActivity {
    /**
     * Made in onCreate with this activity. It sends the ticket request and also shows the error
     * dialog from onFail.
     */
    ApiClient apiHelper;
    /**
     * Kept as a field because onSuccess must call notifyDataSetChanged on it after refilling
     * G.supportTickets.
     */
    SupportAdapter ticketAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support);
        apiHelper = new ApiClient(this);

        setSupportActionBar(findViewById(R.id.toolbar));
        findViewById(R.id.img_toolbar_back).setOnClickListener(v -> onBackPressed());

        ListView ticketList = findViewById(R.id.list_view_support);
        // The adapter gets G.supportTickets before any reply has come, so whatever that list
        // already holds when the screen opens is handed over first.
        ticketAdapter = new SupportAdapter(G.supportTickets, this, "support");
        ticketList.setAdapter(ticketAdapter);
        // The row position i is used directly as an index into G.supportTickets, so rows must keep
        // that list's order. message_res carries the answer and title_res the toolbar title for
        // the response screen.
        ticketList.setOnItemClickListener((adapterView, view, i, l) -> {
            SupportTicket ticket = G.supportTickets.get(i);
            Intent intent = new Intent(ActivitySupport.this, ActivitySupportResponse.class);
            intent.putExtra("id", ticket.id);
            intent.putExtra("title", ticket.title);
            intent.putExtra("message", ticket.message);
            intent.putExtra("date", ticket.date);
            intent.putExtra("message_res", ticket.answer);
            intent.putExtra("title_res", getResources().getString(R.string.support));
            intent.putExtra("parent", 1);
            startActivity(intent);
        });

        HashMap<String, String> postData = new HashMap<>();
        postData.put("code1", G.deviceId);
        // api_token and code1 travel in the query string of a GET. The reply is handled by the
        // callback below after onCreate has returned.
        apiHelper.fetchData("https://www.storefront.example/api/v1/support?api_token=" + G.apiToken + "&code1=" + G.deviceId, Request.Method.GET, postData, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String result) {
                try {
                    JSONObject resultData = new JSONObject(result);
                    // Any status other than success leaves the current list as it is.
                    if (resultData.getString("status").equals("success")) {
                        JSONArray resultAll = resultData.getJSONArray("data");
                        // The list is cleared before parsing, so if a JSONException is thrown
                        // partway, the tickets read so far stay in the list and
                        // notifyDataSetChanged is skipped.
                        G.supportTickets.clear();
                        for (int i = 0; i < resultAll.length(); i++) {
                            JSONObject ticketDetail = resultAll.getJSONObject(i);
                            SupportTicket item = new SupportTicket();
                            // rowNumber counts from 1 in reply order: the third entry gets 3.
                            item.rowNumber = i + 1;
                            item.id = Integer.parseInt(ticketDetail.getString("id"));
                            item.title = ticketDetail.getString("title");
                            item.message = ticketDetail.getString("message");
                            item.date = ticketDetail.getString("date");
                            item.option = ticketDetail.getString("option");
                            item.status = ticketDetail.getString("status");
                            item.serial = ticketDetail.getString("serial");
                            item.answer = ticketDetail.getString("answer");
                            G.supportTickets.add(item);
                        }
                        ticketAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(VolleyError error, int statusCode) {
                // A failure with no HTTP response, such as no connection at all, ends here without
                // a dialog.
                if (error.networkResponse == null)
                    return;
                try {
                    // The error body is read as UTF-8 JSON. A body that isn't JSON, or has no
                    // status, is only printed by the catch below.
                    String message = new String(error.networkResponse.data, "utf-8");
                    Log.i("***mss", "onFail: code=" + statusCode + "     message=" + message);
                    JSONObject resultData = new JSONObject(message);
                    // Only an error status shows a dialog, and only with the first entry of its
                    // messages array. OK just dismisses it.
                    if (resultData.getString("status").equals("error")) {
                        apiHelper.showDialog(getResources().getString(R.string.hakim_shoes_title), resultData.getJSONArray("messages").get(0).toString(),
                                R.drawable.ic_error_outline_black_24dp, getResources().getString(R.string.ok), (dialog, which) -> dialog.dismiss());
                    }
                } catch (UnsupportedEncodingException | JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
