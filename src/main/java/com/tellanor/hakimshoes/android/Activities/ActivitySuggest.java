/*
 * Shows the suggestion screen: a list of entries fetched from the festival endpoint, plus a
 * navigation drawer that links to the app's other screens. In onCreate the list and adapter are
 * wired up first, then the request is sent, and its callbacks later refill the shared suggestions
 * list and notify the adapter. A failed request with an error body shows its first message in a
 * dialog. The drawer items are built as final locals, so that the click listener can match the
 * clicked item against them by equality and choose which activity to start.
 */
package com.tellanor.hakimshoes.android.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tellanor.hakimshoes.android.Main.G;
import com.tellanor.hakimshoes.android.Module.ApiClient;
import com.tellanor.hakimshoes.android.ProductInfo;
import com.tellanor.hakimshoes.android.R;
import com.tellanor.hakimshoes.android.adapter.SuggestAdapter;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.materialdrawer.c.g;
import com.mikepenz.materialdrawer.c.h;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;

public class ActivitySuggest extends AppCompatActivity {
    Toolbar toolbar;
    SuggestAdapter suggestAdapter;
    ApiClient apiClient;
    Drawer drawer;
    /**
     * Only ever cleared and refilled in place, never reassigned, so the object passed to
     * SuggestAdapter at creation is the one the response handler updates.
     */
    ArrayList<ProductInfo> suggestions = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_suggest);
        apiClient = new ApiClient(this);
        ListView listView = (ListView) findViewById(R.id.list_view_suggest);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        findViewById(R.id.img_toolbar_drawer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // drawer is assigned only near the end of onCreate, but clicks can only arrive
                // after onCreate returns, so the field is set by then.
                drawer.openDrawer();
            }
        });
        findViewById(R.id.img_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The adapter is attached while the list is still empty; rows appear only after onSuccess
        // fills the list and calls notifyDataSetChanged.
        suggestAdapter = new SuggestAdapter(suggestions, this);
        listView.setAdapter(suggestAdapter);
        HashMap<String, String> requestParams = new HashMap<>();
        // code1 is sent both in this parameter map and in the query string of the URL built below.
        requestParams.put("code1", G.deviceId);
        String festivalUrl = "https://www.storefront.example/api/v1/festival?api_token=" + G.apiToken + "&code1=" + G.deviceId;
        apiClient.fetchData(festivalUrl, Request.Method.GET, requestParams, new ApiClient.ResponseCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject rootObject = new JSONObject(response);
                    // Any status other than "success" is ignored silently and the list keeps its
                    // current contents.
                    if (rootObject.getString("status").equals("success")) {
                        JSONArray dataArray = rootObject.getJSONArray("data");
                        ArrayList<String> tempArray;
                        // Clearing before the loop means a repeated response replaces the entries
                        // instead of appending duplicates.
                        suggestions.clear();
                        for (int i = 0; i < dataArray.length(); i++) {
                            JSONObject festivalObj = dataArray.getJSONObject(i);
                            ProductInfo productInfo = new ProductInfo();
                            productInfo.title = festivalObj.getString("title");
                            productInfo.subtitle = festivalObj.getString("description");
                            // Each image name becomes a full URL under the upload path, and each
                            // gets an empty caption, so captions and images stay index-aligned;
                            // three names yield three URLs and three empty captions.
                            JSONArray imgsArray = festivalObj.getJSONArray("images");
                            ArrayList<String> imgs = new ArrayList<>();
                            tempArray = new ArrayList<>();
                            for (int j = 0; j < imgsArray.length(); j++) {
                                imgs.add("http://www.storefront.example/upload/" + imgsArray.getString(j));
                                tempArray.add("");
                            }
                            productInfo.captions = tempArray;
                            productInfo.images = imgs;
                            suggestions.add(productInfo);
                        }
                        suggestAdapter.notifyDataSetChanged();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(VolleyError error, int code) {
                // Volley leaves networkResponse null when no HTTP response arrived, so there is no
                // body to parse and nothing is shown.
                if (error.networkResponse == null)
                    return;
                try {
                    // The new String(byte[], String) constructor declares
                    // UnsupportedEncodingException, which is why it has its own catch below.
                    String message = new String(error.networkResponse.data, "utf-8");
                    Log.i("***mss", "onFail: code=" + code + "     messge=" + message);
                    JSONObject jsonObject = new JSONObject(message);
                    // Only the first entry of "messages" is shown; an empty array makes get(0)
                    // throw a JSONException, which lands in the catch below.
                    if (jsonObject.getString("status").equals("error")) {
                        JSONArray messages = jsonObject.getJSONArray("messages");
                        apiClient.showDialog(getResources().getString(R.string.hakim_shoes_title), messages.get(0).toString(),
                                R.drawable.ic_error_outline_black_24dp, getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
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
        });

        // Reused at the end of onCreate as the drawer header text.
        String email = getResources().getString(R.string.drawer_title) + " : " + G.deviceId;
        // Header item is built but never added to the drawer
        new h().a(1L).a(email).l()
                .j();
        // Each item is kept in a final local so the anonymous click listener can capture it and
        // compare the clicked item against it; ids 2 through 9 are distinct.
        final h hardware = new h().a(2L).l().a(getResources().getDrawable(R.drawable.ic_24px))
                .a(getResources().getString(R.string.hardware)).m().j();
        final h support = new h().a(3L).l().a(getResources().getDrawable(R.drawable.ic_drawer_support))
                .m().a(getResources().getString(R.string.support)).j();
        final h warranty = new h().a(4L).l().a(GoogleMaterial.Icon.gmd_card_membership)
                .a(getResources().getString(R.string.warranty)).m().j();
        final h oldGardGardani = new h().a(5L).l().a(getResources().getDrawable(R.drawable.ic_change))
                .a(getResources().getString(R.string.old)).m().j();
        final h suggest = new h().a(6L).l().a(getResources().getDrawable(R.drawable.ic_assignment_black_24dp))
                .a(getResources().getString(R.string.suggestion)).m().j();
        final h settings = new h().a(7L).l().a(getResources().getDrawable(R.drawable.ic_settings_black_24dp))
                .m().a(getResources().getString(R.string.setting)).j();
        final h newLogin = new h().a(8L).l().a(getResources().getDrawable(R.drawable.ic_flip_black_24dp))
                .m().a(getResources().getString(R.string.new_login)).j();
        final h exit = new h().a(9L).l().a(GoogleMaterial.Icon.gmd_exit_to_app)
                .m().a(getResources().getString(R.string.exit)).j();
        drawer = new DrawerBuilder()
                .a(this)
                .c()
                .b()
                .a()
                .a(
                        hardware,
                        support,
                        warranty,
                        oldGardGardani,
                        suggest,
                        settings,
                        new g(),
                        newLogin,
                        new g(),
                        exit
                ).withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        Intent intent;
                        Bundle bundle = new Bundle();
                        if (drawerItem.equals(hardware)) {
                            intent = new Intent(ActivitySuggest.this, ActivityHardware.class);
                        } else if (drawerItem.equals(support)) {
                            intent = new Intent(ActivitySuggest.this, ActivitySupport.class);
                        } else if (drawerItem.equals(warranty)) {
                            intent = new Intent(ActivitySuggest.this, ActivityWarranty.class);
                            // Warranty and old both open ActivityWarranty; only the PAGE_KEY extra
                            // (0 or 1) tells the target which page to show.
                            bundle.putInt("PAGE_KEY", 0);
                            intent.putExtras(bundle);
                        } else if (drawerItem.equals(oldGardGardani)) {
                            intent = new Intent(ActivitySuggest.this, ActivityWarranty.class);
                            bundle.putInt("PAGE_KEY", 1);
                            intent.putExtras(bundle);
                        } else if (drawerItem.equals(suggest)) {
                            // Selecting the item for this screen starts nothing and only tells the
                            // user they are already here.
                            Toast.makeText(ActivitySuggest.this, getResources().getString(R.string.toast_in_currant_page), Toast.LENGTH_SHORT).show();
                            return true;
                        } else if (drawerItem.equals(settings)) {
                            intent = new Intent(ActivitySuggest.this, ActivitySetting.class);
                            // NEW_TASK with CLEAR_TASK discards the current task's stack, so the
                            // settings screen becomes the root. finish() then ends this instance,
                            // and Back will not return here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                            return true;
                        } else if (drawerItem.equals(newLogin)) {
                            intent = new Intent(ActivitySuggest.this, ActivityLogin.class);
                            // Same stack reset as for settings, so the login screen starts a fresh
                            // task.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                            return true;
                        } else if (drawerItem.equals(exit)) {
                            apiClient.showConfirmDialog(getResources().getString(R.string.exit), getResources().getString(R.string.do_exit),
                                    getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The positive button finishes only this activity; any
                                            // others left in the stack are untouched.
                                            finish();
                                        }
                                    }, getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                            return true;
                        } else return true;
                        startActivity(intent);
                        return true;
                    }
                }).h()
                .e()
                .a(getResources().getColor(R.color.primary))
                .f()
                .g()
                .d()
                .build();
        // Called right after build so the screen opens with the drawer shut.
        drawer.closeDrawer();
        // The email string built earlier is written straight into the header's email view and
        // colored white.
        TextView textView = (TextView) drawer.getHeader().findViewById(R.id.material_drawer_account_header_email);
        textView.setText(email);
        textView.setTextColor(Color.WHITE);
    }
}
