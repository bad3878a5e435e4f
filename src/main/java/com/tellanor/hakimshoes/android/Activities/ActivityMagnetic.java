/*
 * Builds a screen whose main layout shows a short toast when tapped, with a toolbar that opens a
 * navigation drawer or goes back. All the work happens in onCreate: the toolbar buttons are wired
 * first, then the drawer labels are read from string resources, eight menu items are built and
 * passed to DrawerBuilder, and a click listener sends each item to its target activity. The
 * listener matches the clicked item with equals against the final locals Item1 to Item8, so these
 * must be the same references handed to the builder. After the build, the drawer is closed and its
 * header email view is overwritten with the title and device id text.
 */
package com.tellanor.hakimshoes.android.Activities;

import android.content.DialogInterface;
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
import com.mikepenz.materialdrawer.c.g;
import com.mikepenz.materialdrawer.c.h;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class ActivityMagnetic extends BaseActivity {

    /**
     * Assigned only near the end of onCreate by the builder chain; the toolbar drawer button reads
     * it from its click handler.
     */
    Drawer drawer;
    Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_magnetic);

        // A tap anywhere on the root layout only shows the toast; it starts no navigation.
        findViewById(R.id.layout_magnetic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(ActivityMagnetic.this, getResources().getString(R.string.t5_toast), Toast.LENGTH_SHORT).show();
            }
        });

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The toolbar becomes the support action bar, so action bar calls on this activity act on
        // this view.
        setSupportActionBar(toolbar);

        findViewById(R.id.img_toolbar_drawer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // drawer is assigned further down in onCreate, but clicks are dispatched only
                // after onCreate returns, so by then the field is set.
                drawer.openDrawer();
            }
        });

        findViewById(R.id.img_toolbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delegates to the activity's normal back handling instead of finishing directly.
                onBackPressed();
            }
        });

        // Header includes G.deviceId. It is also written into the header email view at the end
        // of onCreate.
        String Header = getResources().getString(R.string.drawer_title) + " : " + G.deviceId;
        String Hardware = getResources().getString(R.string.hardware);
        String Support = getResources().getString(R.string.support);
        String Warranty = getResources().getString(R.string.warranty);
        String Old = getResources().getString(R.string.old);
        String Suggestion = getResources().getString(R.string.suggestion);
        String Setting = getResources().getString(R.string.setting);
        String Login = getResources().getString(R.string.new_login);
        // Final because the anonymous drawer listener reads it as the title of the exit
        // confirmation dialog.
        final String Exit = getResources().getString(R.string.exit);


        new h().a(1L).a(Header).l().j();
        // Item1 to Item8 are final so the anonymous click listener can capture them and compare
        // the clicked item against each.
        final h Item1 = new h().a(2L).l().a(getResources().getDrawable(R.drawable.ic_24px)).a(Hardware).m().j();
        final h Item2 = new h().a(3L).l().a(getResources().getDrawable(R.drawable.ic_drawer_support)).m().a(Support).j();
        final h Item3 = new h().a(4L).l().a(GoogleMaterial.Icon.gmd_card_membership).a(Warranty).m().j();
        final h Item4 = new h().a(5L).l().a(getResources().getDrawable(R.drawable.ic_change)).a(Old).m().j();
        final h Item5 = new h().a(6L).l().a(getResources().getDrawable(R.drawable.ic_assignment_black_24dp)).a(Suggestion).m().j();
        final h Item6 = new h().a(7L).l().a(getResources().getDrawable(R.drawable.ic_settings_black_24dp)).m().a(Setting).j();
        final h Item7 = new h().a(8L).l().a(getResources().getDrawable(R.drawable.ic_flip_black_24dp)).m().a(Login).j();
        final h Item8 = new h().a(9L).l().a(GoogleMaterial.Icon.gmd_exit_to_app).m().a(Exit).j();

        // Item1 to Item6 are passed in order, then Item7 and Item8, each preceded by a new g
        // instance; the listener below checks only the eight named items.
        drawer = new DrawerBuilder()
                .a(this)
                .c()
                .b()
                .a()
                .a(Item1, Item2, Item3, Item4, Item5, Item6, new g(), Item7, new g(), Item8)
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem drawerItem) {

                        // intent1 stays null only on the final else path, which returns before
                        // startActivity, so the shared startActivity call never gets null.
                        Intent intent1 = null;
                        Bundle bundlex = null;

                        // The equals chain is checked top to bottom, and the first match decides
                        // the target.
                        if (drawerItem.equals(Item1))
                        {
                            intent1 = new Intent(ActivityMagnetic.this, ActivityHardware.class);
                        }
                        else if (drawerItem.equals(Item2))
                        {
                            intent1 = new Intent(ActivityMagnetic.this, ActivitySupport.class);
                        }
                        else if (drawerItem.equals(Item3))
                        {
                            // Item3 and Item4 both open ActivityWarranty and differ only in
                            // PAGE_KEY, 0 here and 1 for Item4.
                            intent1 = new Intent(ActivityMagnetic.this, ActivityWarranty.class);
                            bundlex = new Bundle();
                            bundlex.putInt("PAGE_KEY", 0);
                            intent1.putExtras(bundlex);
                        }
                        else if (drawerItem.equals(Item4))
                        {
                            intent1 = new Intent(ActivityMagnetic.this, ActivityWarranty.class);
                            bundlex = new Bundle();
                            bundlex.putInt("PAGE_KEY", 1);
                            intent1.putExtras(bundlex);
                        }
                        else if (drawerItem.equals(Item5))
                        {
                            intent1 = new Intent(ActivityMagnetic.this, ActivitySuggest.class);
                        }
                        else if (drawerItem.equals(Item6))
                        {
                            intent1 = new Intent(ActivityMagnetic.this, ActivitySetting.class);
                            // NEW_TASK together with CLEAR_TASK clears the current task, so the
                            // settings screen starts as the new root and this activity is
                            // finished.
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent1);
                            finish();
                            // Returns early, so the shared startActivity below does not launch the
                            // same intent a second time.
                            return true;
                        }
                        else if (drawerItem.equals(Item7))
                        {
                            intent1 = new Intent(ActivityMagnetic.this, ActivityLogin.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent1);
                            finish();
                            return true;
                        }
                        else if (drawerItem.equals(Item8))
                        {
                            // A new ApiClient is built on each exit click, only to show the
                            // confirmation dialog.
                            ApiClient api = new ApiClient(ActivityMagnetic.this);
                            api.showConfirmDialog(Exit, getResources().getString(R.string.do_exit), getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Yes finishes only this activity; other activities in the
                                    // task stay.
                                    ActivityMagnetic.this.finish();
                                }
                            }, getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            return true;
                        }
                        else
                        {
                            // Items that match none of the eight, such as the g entries, do
                            // nothing but still return true.
                            return true;
                        }

                        // Only the Item1 to Item5 branches reach this point, each having set
                        // intent1.
                        startActivity(intent1);

                        return true;
                    }
                })
                .h()
                .e()
                .a(getResources().getColor(R.color.primary))
                .f()
                .g()
                .d()
                .build();

        // Makes sure the drawer starts closed after building.
        drawer.closeDrawer();

        // Reads the email view inside the drawer header and shows the Header text there in white.
        TextView email = (TextView) drawer.getHeader().findViewById(R.id.material_drawer_account_header_email);
        email.setText(Header);
        email.setTextColor(Color.WHITE);
    }
}
