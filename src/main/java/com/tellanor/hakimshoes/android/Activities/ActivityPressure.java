/*
 * Shows the pressure screen and its navigation drawer. A tap on the main layout shows a short
 * toast, and the toolbar's two image buttons open the drawer or go back. onCreate builds eight
 * drawer entries from string resources and passes them to DrawerBuilder in display order, with two
 * g instances placed before the seventh and eighth entries. The click listener matches the clicked
 * item against those entries by equals and starts the matching screen; the settings and login
 * entries also clear the task and finish this one, and the exit entry asks for confirmation first.
 * After the build, the drawer is closed and its header text is set to the device label in white.
 */
package com.tellanor.hakimshoes.android.Activities;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.tellanor.hakimshoes.android.Main.G;
import com.tellanor.hakimshoes.android.Module.ApiClient;
import com.tellanor.hakimshoes.android.R;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;
import com.mikepenz.materialdrawer.c.g;
import com.mikepenz.materialdrawer.c.h;

public class ActivityPressure extends BaseActivity {

    /**
     * Kept as a field so the setup code can pass it to setSupportActionBar.
     */
    Toolbar toolbar;
    /**
     * Assigned only near the end of onCreate; the toolbar listener and the final header lookup
     * both read it afterwards.
     */
    Drawer drawer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pressure);

        //**************************************************    Toast
        findViewById(R.id.layout_pressure).setOnClickListener(v -> Toast.makeText(ActivityPressure.this, getResources().getString(R.string.t5_toast), Toast.LENGTH_SHORT).show());

        //**************************************************    Toolbar && Drawer
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The lambda reads the drawer field at tap time, so it sees the instance built further
        // down in onCreate.
        findViewById(R.id.img_toolbar_drawer).setOnClickListener(v -> drawer.openDrawer());
        findViewById(R.id.img_toolbar_back).setOnClickListener(v -> onBackPressed());

        // Joins the drawer title with the device id, e.g. a title "Device" and id 42 give "Device
        // : 42"; the same string is written into the drawer header at the end.
        String drawer_str = getResources().getString(R.string.drawer_title) + " : " + G.deviceId;
        new h().a(1L).a(drawer_str).l().j();

        String str_1 = getResources().getString(R.string.hardware);
        String str_2 = getResources().getString(R.string.support);
        String str_3 = getResources().getString(R.string.warranty);
        String str_4 = getResources().getString(R.string.old);
        String str_5 = getResources().getString(R.string.suggestion);
        String str_6 = getResources().getString(R.string.setting);
        String str_7 = getResources().getString(R.string.new_login);
        String str_8 = getResources().getString(R.string.exit);

        // The eight entries are held in locals so the anonymous listener below can capture them
        // and identify a click by equals.
        h item_1 = new h().a(2L).l().a(getResources().getDrawable(R.drawable.ic_24px)).a(str_1).m().j();
        h item_2 = new h().a(3L).l().a(getResources().getDrawable(R.drawable.ic_drawer_support)).m().a(str_2).j();
        h item_3 = new h().a(4L).l().a(GoogleMaterial.Icon.gmd_card_membership).a(str_3).m().j();
        h item_4 = new h().a(5L).l().a(getResources().getDrawable(R.drawable.ic_change)).a(str_4).m().j();
        h item_5 = new h().a(6L).l().a(getResources().getDrawable(R.drawable.ic_assignment_black_24dp)).a(str_5).m().j();
        h item_6 = new h().a(7L).l().a(getResources().getDrawable(R.drawable.ic_settings_black_24dp)).m().a(str_6).j();
        h item_7 = new h().a(8L).l().a(getResources().getDrawable(R.drawable.ic_flip_black_24dp)).m().a(str_7).j();
        h item_8 = new h().a(9L).l().a(GoogleMaterial.Icon.gmd_exit_to_app).m().a(str_8).j();

        // The varargs order is the on-screen order: six entries, a g, the login entry, another g,
        // then the exit entry.
        drawer = new DrawerBuilder()
                .a(this)
                .c()
                .b()
                .a()
                .a(item_1,
                        item_2,
                        item_3,
                        item_4,
                        item_5,
                        item_6,
                        new g(),
                        item_7,
                        new g(),
                        item_8)
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {
                        // Each clicked item is checked against the entries in turn; at most one
                        // branch runs, and a g or any unmatched item runs none.
                        if (drawerItem.equals(item_1)) {
                            startActivity(new Intent(ActivityPressure.this, ActivityHardware.class));
                        } else if (drawerItem.equals(item_2)) {
                            startActivity(new Intent(ActivityPressure.this, ActivitySupport.class));
                        } else if (drawerItem.equals(item_3)) {
                            // Both warranty entries open ActivityWarranty and differ only in the
                            // PAGE_KEY int put into the extras bundle.
                            Intent intent_f = new Intent(ActivityPressure.this, ActivityWarranty.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("PAGE_KEY", 0); // 0 : pageNew    1 : pageOld
                            intent_f.putExtras(bundle);
                            startActivity(intent_f);
                        } else if (drawerItem.equals(item_4)) {
                            Intent intent_f = new Intent(ActivityPressure.this, ActivityWarranty.class);
                            Bundle bundle = new Bundle();
                            bundle.putInt("PAGE_KEY", 1); // 0 : pageNew    1 : pageOld
                            intent_f.putExtras(bundle);
                            startActivity(intent_f);
                        } else if (drawerItem.equals(item_5)) {
                            startActivity(new Intent(ActivityPressure.this, ActivitySuggest.class));
                        } else if (drawerItem.equals(item_6)) {
                            Intent intent = new Intent(ActivityPressure.this, ActivitySetting.class);
                            // NEW_TASK with CLEAR_TASK drops every activity in the task, so
                            // settings becomes the root; finish() also ends this screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        } else if (drawerItem.equals(item_7)) {
                            // Opening login the same way clears the task, so Back from login
                            // cannot return to this screen or the ones below it.
                            Intent i = new Intent(ActivityPressure.this, ActivityLogin.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            finish();
                        } else if (drawerItem.equals(item_8)) {
                            // quit dialog
                            ApiClient client = new ApiClient(ActivityPressure.this);
                            // Shows a confirmation dialog titled with the exit label; the yes
                            // action finishes this activity and the no action only dismisses the
                            // dialog.
                            client.showConfirmDialog(str_8, getResources().getString(R.string.do_exit), getResources().getString(R.string.yes),
                                    (dialog, which) -> finish(),
                                    getResources().getString(R.string.no),
                                    (dialog, which) -> dialog.dismiss());
                        }
                        // Returns true for every click, whichever branch ran, including clicks
                        // that matched no entry.
                        return true;
                    }
                })
                .h().e()
                .a(getResources().getColor(R.color.primary))
                .f().g()
                .d()
                .build();
        // Closes the drawer right after it is built, so the screen opens with the drawer shut.
        drawer.closeDrawer();
        // Looks up the header's text view by its library view id and replaces its text with the
        // device label built above.
        TextView textView = drawer.getHeader().findViewById(R.id.material_drawer_account_header_email);
        textView.setText(drawer_str);
        textView.setTextColor(Color.WHITE);
    }
}
