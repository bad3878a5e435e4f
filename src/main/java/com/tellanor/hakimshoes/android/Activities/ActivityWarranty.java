/*
 * Shows one of two request pages: warranty when the int extra PAGE_KEY is 0 or absent, and worn
 * otherwise. Each page lists the device's earlier requests and lets the user send a new one.
 * onCreate does all the work. It picks the endpoint pair by pageType and issues a GET whose
 * success callback refills the shared tickets list and notifies ticketAdapter. It then wires up
 * the list, a collapsible bottom sheet holding the form, a navigation drawer and the send button.
 * The send button morphs into a progress bar and POSTs the title and message fields; on any reply
 * it starts a countdown whose completion restores the button.
 */
package com.tellanor.hakimshoes.android.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tellanor.hakimshoes.android.Main.G;
import com.tellanor.hakimshoes.android.Module.ApiClient;
import com.tellanor.hakimshoes.android.Module.ApiClient.CountdownCallback;
import com.tellanor.hakimshoes.android.Module.ApiClient.ResponseCallback;
import com.tellanor.hakimshoes.android.Module.morphinglib.MorphingButton.ButtonParams;
import com.tellanor.hakimshoes.android.Module.morphinglib.impl.IndeterminateProgressButton;
import com.tellanor.hakimshoes.android.R;
import com.tellanor.hakimshoes.android.SupportTicket;
import com.tellanor.hakimshoes.android.adapter.SupportAdapter;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.materialdrawer.c.g;
import com.mikepenz.materialdrawer.c.h;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state lives in fields so that the anonymous listeners created in onCreate can still reach it
 * after onCreate returns.
 */
public class ActivityWarranty extends BaseActivity {
    /**
     * Shared request helper, created in onCreate before any fetch or send uses it; the drawer's
     * exit item builds its own separate instance for the confirm dialog.
     */
    ApiClient apiHelper;
    CardView bottomSheetCard;
    /**
     * Alternates between the button shape set by applyButtonParams and the progress bar set by
     * morphToProgress, with input disabled while it shows the progress bar.
     */
    IndeterminateProgressButton sendButton;
    /**
     * Holds the bottom sheet card's behavior; its state drives both the tap toggle on the card and
     * the arrow rotation callback.
     */
    BottomSheetBehavior bottomSheet;
    /**
     * Kept as a field because the bottom sheet callback rotates it long after onCreate has
     * finished.
     */
    ImageView sheetTopIcon;
    /**
     * Its hint is set from the page type, and its text is read again on every send.
     */
    EditText titleInput;
    Toolbar toolbar;
    Drawer drawer;
    /**
     * 0 selects the warranty endpoints, titles and icon, and any other value selects worn. It also
     * decides which drawer item counts as the current page and where the send button posts.
     */
    int pageType;
    /**
     * Filled in place by the fetch callbacks and handed to ticketAdapter; list click positions
     * index straight into it, so its order must match the rows shown.
     */
    ArrayList<SupportTicket> tickets = new ArrayList<>();
    SupportAdapter ticketAdapter;

    /**
     * Restores the send control to its plain button shape, using the same resource sizes, blue
     * colours and sent_request label every time. onCreate passes 0 so the first shape appears at
     * once, while the countdown callbacks pass the mb_animation integer so the return from
     * progress bar to button is animated.
     */
    void applyButtonParams(IndeterminateProgressButton btn, int animationTime) {
        ButtonParams params = new ButtonParams();
        params.animationDuration = animationTime;
        params.cornerRadius = (int) getResources().getDimension(R.dimen.mb_corner_radius_2);
        params.width = (int) getResources().getDimension(R.dimen.mb_width_200);
        params.height = (int) getResources().getDimension(R.dimen.mb_height_56);
        params.color = getResources().getColor(R.color.mb_blue);
        params.colorDark = getResources().getColor(R.color.mb_blue_dark);
        params.text = getResources().getString(R.string.sent_request);
        btn.morphTo(params);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_warranty);
        // Must exist before the fetch below and before the send click handler, both of which go
        // through it.
        apiHelper = new ApiClient(this);
        ImageView titleIcon = (ImageView) findViewById(R.id.img_ic_title);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The drawer field is only assigned further down in onCreate; a tap can only arrive after
        // onCreate returns, by which time drawer is set.
        findViewById(R.id.img_toolbar_drawer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                drawer.openDrawer();
            }
        });


        findViewById(R.id.img_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // getExtras gives null when the starting Intent carried no extras at all, and getInt
        // yields 0 when extras exist but lack PAGE_KEY, so both cases end on the warranty page.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null)
            pageType = mBundle.getInt("PAGE_KEY");
        else
            pageType = 0;

        TextView topTitle = (TextView) findViewById(R.id.txt_top_title_warranty);
        titleInput = (EditText) findViewById(R.id.edt_title_warranty);
//******************************* Get data from Server ***********************************************
        if (pageType == 0) {
            topTitle.setText(getResources().getString(R.string.warranty_request));
            titleInput.setHint(getResources().getString(R.string.warranty_request));
            titleIcon.setImageResource(R.drawable.ic_card_membership_black_24dp);
            HashMap<String, String> postData = new HashMap<>();
            postData.put("code1", G.deviceId);
            // The device id travels both in the query string and in the map, while the token
            // travels only in the query for this GET.
            apiHelper.fetchData("https://www.storefront.example/api/v1/warranty?api_token=" + G.apiToken + "&code1=" + G.deviceId, Request.Method.GET, postData, new ResponseCallback() {
                @Override
                public void onFail(VolleyError error, int statusCode) {
                    if (error.networkResponse == null)
                        return;
                    try {
                        String message = new String(error.networkResponse.data, "utf-8");
                        Log.i("***mss", "onFail: code=" + statusCode + "     messge=" + message);
                        JSONObject result_data = new JSONObject(message);
                        if (result_data.getString("status").equals("error")) {
                            JSONArray mess_data = result_data.getJSONArray("messages");
                            apiHelper.showDialog(getResources().getString(R.string.hakim_shoes_title), mess_data.get(0).toString(), R.drawable.ic_error_outline_black_24dp, getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject resultData = new JSONObject(result);
                        if (resultData.getString("status").equals("success")) {
                            JSONArray resultAll = resultData.getJSONArray("data");
                            // Clearing first means a repeated fetch replaces the rows rather than
                            // appending duplicates.
                            tickets.clear();
                            for (int i = 0; i < resultAll.length(); i++) {
                                JSONObject ticketDetail = resultAll.getJSONObject(i);
                                SupportTicket item = new SupportTicket();
                                // Row numbers are 1-based positions in the reply, independent of
                                // the server id: the third element (i = 2) gets rowNumber 3.
                                item.rowNumber = i + 1;
                                // getString accepts both a JSON number and a numeric string, so an
                                // id sent as 42 or as "42" becomes the int 42 either way.
                                item.id = Integer.parseInt(ticketDetail.getString("id"));
                                item.title = ticketDetail.getString("title");
                                item.message = ticketDetail.getString("message");
                                item.date = ticketDetail.getString("date");
                                item.option = ticketDetail.getString("option");
                                item.status = ticketDetail.getString("status");
                                item.serial = ticketDetail.getString("serial");
                                item.answer = ticketDetail.getString("answer");
                                tickets.add(item);
                            }
                            // ticketAdapter is assigned later in onCreate, so this callback relies
                            // on being delivered after that assignment; an earlier call would hit
                            // a null adapter.
                            ticketAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        } else {
            topTitle.setText(getResources().getString(R.string.worn_request));
            titleInput.setHint(getResources().getString(R.string.worn_request));
            titleIcon.setImageResource(R.drawable.ic_change);
            HashMap<String, String> postData = new HashMap<>();
            postData.put("code1", G.deviceId);
            // Same request as the warranty branch, sent to the worn path.
            apiHelper.fetchData("https://www.storefront.example/api/v1/worn?api_token=" + G.apiToken + "&code1=" + G.deviceId, Request.Method.GET, postData, new ResponseCallback() {
                @Override
                public void onFail(VolleyError error, int statusCode) {
                    if (error.networkResponse == null)
                        return;
                    try {
                        String message = new String(error.networkResponse.data, "utf-8");
                        Log.i("***mss", "onFail: code=" + statusCode + "     message=" + message);
                        JSONObject result_data = new JSONObject(message);
                        if (result_data.getString("status").equals("error")) {
                            JSONArray mess_data = result_data.getJSONArray("messages");
                            apiHelper.showDialog(getResources().getString(R.string.hakim_shoes_title), mess_data.get(0).toString(), R.drawable.ic_error_outline_black_24dp, getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                        }
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject resultData = new JSONObject(result);
                        if (resultData.getString("status").equals("success")) {
                            JSONArray resultAll = resultData.getJSONArray("data");
                            // Replaces rather than appends, as in the warranty branch; rowNumber
                            // again counts from 1.
                            tickets.clear();
                            for (int i = 0; i < resultAll.length(); i++) {
                                JSONObject ticketDetail = resultAll.getJSONObject(i);
                                SupportTicket item = new SupportTicket();
                                item.rowNumber = i + 1;
                                item.id = Integer.parseInt(ticketDetail.getString("id"));
                                item.title = ticketDetail.getString("title");
                                item.message = ticketDetail.getString("message");
                                item.date = ticketDetail.getString("date");
                                item.option = ticketDetail.getString("option");
                                item.status = ticketDetail.getString("status");
                                item.serial = ticketDetail.getString("serial");
                                item.answer = ticketDetail.getString("answer");
                                tickets.add(item);
                            }
                            // Like the warranty branch, this needs ticketAdapter to be assigned
                            // already further down in onCreate.
                            ticketAdapter.notifyDataSetChanged();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            });
        }
//******************************* Loading list of Ticket *********************************************
        ListView ticketList = (ListView) findViewById(R.id.list_view_warranty);
        // The same "warranty" tag is passed for both page types.
        ticketAdapter = new SupportAdapter(tickets, this, "warranty");
        ticketList.setAdapter(ticketAdapter);
        // Asking the parent not to intercept on ACTION_DOWN keeps an enclosing scrolling view from
        // taking over the gesture, so the list scrolls itself; ACTION_UP hands interception back.
        ticketList.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    case MotionEvent.ACTION_UP:
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
                // The event is passed to the list's own onTouchEvent before returning true, so
                // scrolling and item clicks still work even though the listener reports the event
                // as consumed.
                view.onTouchEvent(event);
                return true;
            }
        });
        ticketList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(ActivityWarranty.this, ActivitySupportResponse.class);
                Bundle mBundle = new Bundle();
                mBundle.putInt("id", 0);
                mBundle.putString("title", tickets.get(i).title);
                mBundle.putString("message", tickets.get(i).message);
                mBundle.putString("date", tickets.get(i).date);
                mBundle.putString("message_res", tickets.get(i).answer);
                mBundle.putString("title_res", getResources().getString(R.string.support));
                mBundle.putInt("parent", 2);
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        });
//********************************* Animation for Top arrow of Bottom sheet **************************
        final Animation myAnimation = AnimationUtils.loadAnimation(ActivityWarranty.this, R.anim.arrow);
        sheetTopIcon = (ImageView) findViewById(R.id.ic_sheet_top);
        sheetTopIcon.setAnimation(myAnimation);
//********************************* Bottom sheet *****************************************************
        bottomSheetCard = (CardView) findViewById(R.id.bottom_sheet);
        bottomSheet = BottomSheetBehavior.from(bottomSheetCard);
        // Only the two settled states move the arrow: it turns to 180 degrees when the sheet is
        // fully expanded and back to 0 when it is collapsed. Dragging, settling and hidden leave
        // the rotation as it was.
        bottomSheet.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View sheet, int newState) {
                switch (newState) {
                    case BottomSheetBehavior.STATE_EXPANDED:
                        Log.i("***mss", "onStateChanged: showed");
                        sheetTopIcon.animate().rotation(180).start();
                        break;
                    case BottomSheetBehavior.STATE_COLLAPSED:
                        Log.i("***mss", "onStateChanged: closed");
                        sheetTopIcon.animate().rotation(0).start();
                        break;
                }
            }
        });
//******************************* Getting variable for drawer layout *********************************
        String modelName = "";
        String hardwareStr = getResources().getString(R.string.hardware);
        String supportStr = getResources().getString(R.string.support);
        String warrantyStr = getResources().getString(R.string.warranty);
        String wornStr = getResources().getString(R.string.old);
        String suggestStr = getResources().getString(R.string.suggestion);
        String settingStr = getResources().getString(R.string.setting);
        String loginStr = getResources().getString(R.string.new_login);
        String exitStr = getResources().getString(R.string.exit);

        // Built once and used twice: it labels the first drawer entry and later replaces the
        // header's email text, so both show drawer_title followed by G.deviceId.
        modelName = getResources().getString(R.string.drawer_title) + " : " + G.deviceId;
        new h().a(1L).a(modelName).l().j();
        // The items are kept in locals because the click listener below identifies the chosen item
        // by equals against these same references, not by position.
        h hardware = new h().a(2L).l().a(getResources().getDrawable(R.drawable.ic_24px)).a(hardwareStr).m().j();
        h support = new h().a(3L).l().a(getResources().getDrawable(R.drawable.ic_drawer_support)).m()
                .a(supportStr).j();
        h warranty = new h().a(4L).l().a(GoogleMaterial.Icon.gmd_card_membership).a(warrantyStr)
                .m().j();
        h worn = new h().a(5L).l().a(getResources().getDrawable(R.drawable.ic_change))
                .a(wornStr).m().j();
        h suggest = new h().a(6L).l().a(getResources().getDrawable(R.drawable.ic_assignment_black_24dp))
                .a(suggestStr).m().j();
        h setting = new h().a(7L).l().a(getResources().getDrawable(R.drawable.ic_settings_black_24dp))
                .m().a(settingStr).j();
        h enter = new h().a(8L).l().a(getResources().getDrawable(R.drawable.ic_flip_black_24dp)).m().a(loginStr).j();
        h exit = new h().a(9L).l().a(GoogleMaterial.Icon.gmd_exit_to_app).m().a(exitStr).j();
        // The listener ignores position and checks only which item was clicked, so reordering the
        // items or the g separators in this list does not change the routing.
        drawer = new DrawerBuilder().a(this).c().b().a().a(hardware, support, warranty, worn, suggest, setting, new g(), enter, new g(), exit).withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
            @Override
            public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                // Stays null only when no branch matches; the handler still returns true in that
                // case.
                Intent i = null;
                if (drawerItem.equals(hardware)) {
                    i = new Intent(ActivityWarranty.this, ActivityHardware.class);
                } else if (drawerItem.equals(support)) {
                    i = new Intent(ActivityWarranty.this, ActivitySupport.class);
                } else if (drawerItem.equals(pageType == 0 ? warranty : worn)) {
                    Toast.makeText(ActivityWarranty.this, getResources().getString(R.string.toast_in_currant_page), Toast.LENGTH_SHORT).show();
                    return true;
                } else if (drawerItem.equals(pageType == 0 ? worn : warranty)) {
                    i = new Intent(ActivityWarranty.this, ActivityWarranty.class);
                    Bundle mBundle = new Bundle();
                    // Flips between the two pages, so 0 becomes 1 and 1 becomes 0. No finish is
                    // called, so the current page stays beneath the new one.
                    mBundle.putInt("PAGE_KEY", 1 - pageType);//0==warranty, 1===worn
                    i.putExtras(mBundle);
                } else if (drawerItem.equals(suggest)) {
                    i = new Intent(ActivityWarranty.this, ActivitySuggest.class);
                } else if (drawerItem.equals(setting)) {
                    i = new Intent(ActivityWarranty.this, ActivitySetting.class);
                } else if (drawerItem.equals(enter)) {
                    i = new Intent(ActivityWarranty.this, ActivityLogin.class);
                } else if (drawerItem.equals(exit)) {
                    // A new local ApiClient shadows the field here; "Yes" finishes only this
                    // activity and "No" just dismisses the dialog.
                    ApiClient apiHelper = new ApiClient(ActivityWarranty.this);
                    apiHelper.showConfirmDialog(exitStr, getResources().getString(R.string.do_exit), getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }, getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    return true;
                }
                if (i != null) {
                    // Settings and login start a new task and clear the existing one, then this
                    // activity finishes, so Back from them cannot return to an earlier screen;
                    // other destinations simply stack on top.
                    if (drawerItem.equals(setting) || drawerItem.equals(enter)) {
                        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    }
                    startActivity(i);
                    if (drawerItem.equals(setting) || drawerItem.equals(enter))
                        finish();
                    return true;
                }
                // Every path through the listener returns true.
                return true;
            }
        }).h().e().a(getResources().getColor(R.color.primary)).f().g().d().build();
        // Ensures the drawer starts closed right after it is built.
        drawer.closeDrawer();
        //********************************** customize the drawer header ***********************************
        TextView nameDrawer = (drawer.getHeader()).findViewById(R.id.material_drawer_account_header_email);
        nameDrawer.setText(modelName);
        nameDrawer.setTextColor(Color.WHITE);

//********************************************** call bottom sheet
        bottomSheetCard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (bottomSheet.getState() == BottomSheetBehavior.STATE_EXPANDED) {
                    bottomSheet.setState(BottomSheetBehavior.STATE_COLLAPSED);
                } else {
                    bottomSheet.setState(BottomSheetBehavior.STATE_EXPANDED);
                }
            }
        });
//****************************************** Send ticket or worn request **********************************
        sendButton = (IndeterminateProgressButton) findViewById(R.id.btn_send_ticket_progress);
        // A duration of 0 gives the initial button shape at once instead of animating from the
        // layout's own look.
        applyButtonParams(sendButton, 0);
        sendButton.setTextColor(Color.WHITE);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress shape values are read afresh from the mb_* resources on each click,
                // and drawableRes -1 is passed as the icon argument.
                int btnColor, progressColor;
                int drawableRes;
                int progressHeight;
                int cornersRadius;
                int duration;
                btnColor = getResources().getColor(R.color.mb_blue);
                progressColor = getResources().getColor(R.color.mb_gray);
                drawableRes = -1;
                cornersRadius = (int) getResources().getDimension(R.dimen.mb_corner_radius_4);
                progressHeight = (int) getResources().getDimension(R.dimen.mb_height_8);
                duration = getResources().getInteger(R.integer.mb_animation);
                // Input is disabled before the request so repeated taps cannot send duplicates;
                // only the countdown completions below re-enable it.
                sendButton.disableInput();
                sendButton.morphToProgress(progressColor, cornersRadius, drawableRes, progressHeight, duration, btnColor);

                if (pageType == 0) {
                    // Both text fields are read at click time and posted with no check on their
                    // contents.
                    HashMap<String, String> postData = new HashMap<>();
                    postData.put("api_token", G.apiToken);
                    postData.put("title", titleInput.getText().toString());
                    postData.put("message", ((EditText) findViewById(R.id.edt_message_warranty)).getText().toString());
                    postData.put("code1", G.deviceId);
                    // Unlike the list fetch, the token goes in the POST body rather than the URL.
                    apiHelper.fetchData("https://www.storefront.example/api/v1/warranty", Request.Method.POST, postData, new ResponseCallback() {
                        @Override
                        public void onFail(VolleyError error, int statusCode) {
                            // The countdown starts before the networkResponse check, so the button
                            // still returns to its normal shape after the 600 countdown even when
                            // the failure carried no reply.
                            apiHelper.startCountdown(600, new CountdownCallback() {
                                @Override
                                public void onComplete() {
                                    applyButtonParams(sendButton, getResources().getInteger(R.integer.mb_animation));
                                    sendButton.enableInput();
                                }

                            });
                            // Past this point the error body is parsed the same way as in the list
                            // fetch, and only its first message is shown.
                            if (error.networkResponse == null)
                                return;
                            try {
                                String message = new String(error.networkResponse.data, "utf-8");
                                Log.i("***mss", "onFail: code=" + statusCode + "     messge=" + message);
                                JSONObject result_data = new JSONObject(message);
                                if (result_data.getString("status").equals("error")) {
                                    JSONArray mess_data = result_data.getJSONArray("messages");
                                    apiHelper.showDialog(getResources().getString(R.string.hakim_shoes_title), mess_data.get(0).toString(), R.drawable.ic_error_outline_black_24dp, getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onSuccess(String result) {
                            // The countdown also runs on success, so every outcome eventually
                            // re-enables the button, and the user waits out the same 600 countdown
                            // after a successful send.
                            apiHelper.startCountdown(600, new CountdownCallback() {
                                @Override
                                public void onComplete() {
                                    applyButtonParams(sendButton, getResources().getInteger(R.integer.mb_animation));
                                    sendButton.enableInput();
                                }

                            });
                            try {
                                JSONObject resultData = new JSONObject(result);
                                if (resultData.getString("status").equals("success")) {
                                    // data is read with getString and parsed again. This works
                                    // whether the server sends data as a nested object or as a
                                    // JSON-encoded string, because getString returns the object's
                                    // text form.
                                    JSONObject resultAll = new JSONObject(resultData.getString("data"));
                                    String message = resultAll.getString("message");
                                    // Inside this branch pageType is 0, so the title resolves to
                                    // warranty_request; the icon is the membership one. Pressing
                                    // OK also calls onBackPressed, leaving the page after a
                                    // successful send.
                                    apiHelper.showDialog(pageType == 0 ? getResources().getString(R.string.warranty_request) : getResources().getString(R.string.worn_request), message, R.drawable.ic_card_membership_black_24dp, getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            onBackPressed();
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                } else {
                    HashMap<String, String> postData = new HashMap<>();
                    postData.put("api_token", G.apiToken);
                    postData.put("title", titleInput.getText().toString());
                    postData.put("message", ((EditText) findViewById(R.id.edt_message_warranty)).getText().toString());
                    postData.put("code1", G.deviceId);
                    // The worn branch posts the same four fields to the worn path and treats
                    // replies exactly as the warranty branch does.
                    apiHelper.fetchData("https://www.storefront.example/api/v1/worn", Request.Method.POST, postData, new ResponseCallback() {
                        @Override
                        public void onFail(VolleyError error, int statusCode) {
                            // Started before the reply is inspected so the button always recovers,
                            // even when no response body arrived.
                            apiHelper.startCountdown(600, new CountdownCallback() {
                                @Override
                                public void onComplete() {
                                    applyButtonParams(sendButton, getResources().getInteger(R.integer.mb_animation));
                                    sendButton.enableInput();
                                }

                            });
                            if (error.networkResponse == null)
                                return;
                            try {
                                String message = new String(error.networkResponse.data, "utf-8");
                                Log.i("***mss", "onFail: code=" + statusCode + "     messge=" + message);
                                JSONObject result_data = new JSONObject(message);
                                if (result_data.getString("status").equals("error")) {
                                    JSONArray mess_data = result_data.getJSONArray("messages");
                                    apiHelper.showDialog(getResources().getString(R.string.hakim_shoes_title), mess_data.get(0).toString(), R.drawable.ic_error_outline_black_24dp, getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                }
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onSuccess(String result) {
                            // As with failures, the countdown runs before parsing, so a malformed
                            // success reply still ends with the button re-enabled.
                            apiHelper.startCountdown(600, new CountdownCallback() {
                                @Override
                                public void onComplete() {
                                    applyButtonParams(sendButton, getResources().getInteger(R.integer.mb_animation));
                                    sendButton.enableInput();
                                }

                            });
                            try {
                                JSONObject resultData = new JSONObject(result);
                                if (resultData.getString("status").equals("success")) {
                                    // Same double parse as the warranty branch, accepting data
                                    // either as an object or as its JSON text.
                                    JSONObject resultAll = new JSONObject(resultData.getString("data"));
                                    String message = resultAll.getString("message");
                                    // Here pageType is non-zero, so the title resolves to
                                    // worn_request while the icon stays the membership one; OK
                                    // dismisses the dialog and leaves the page.
                                    apiHelper.showDialog(pageType == 0 ? getResources().getString(R.string.warranty_request) : getResources().getString(R.string.worn_request), message, R.drawable.ic_card_membership_black_24dp, getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            onBackPressed();
                                        }
                                    });
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        });
    }


}
