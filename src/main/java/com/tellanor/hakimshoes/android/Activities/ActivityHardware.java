/*
 * Builds the hardware screen. It has a toolbar whose buttons open the navigation drawer or go
 * back, three buttons that each start one sensor screen (magnetic, temperature, pressure), and a
 * navigation drawer. Drawer clicks are matched by equals against the item objects created here,
 * and each is mapped to a new activity, a cleared task or an exit dialog. The drawer field is
 * assigned only near the end of onCreate, after the listeners that use it are registered, and the
 * header text is written only after build.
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

public class ActivityHardware extends BaseActivity {

    Toolbar toolbar;
    /**
     * Assigned by the builder near the end of onCreate. The toolbar drawer button reads it only
     * when clicked, which happens after onCreate returns, so it is set by then.
     */
    Drawer drawer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hardware);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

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

        findViewById(R.id.btn_magnetic).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the three sensor buttons starts its activity on top of this one without
                // finishing it, so Back returns here.
                Intent intent = new Intent(ActivityHardware.this , ActivityMagnetic.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.btn_temp).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ActivityHardware.this,ActivityTemperat.class);
                startActivity(intent);
            }
        });

        findViewById(R.id.btn_pressure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(ActivityHardware.this,ActivityPressure.class);
                startActivity(intent);
            }
        });


        // Joined from the drawer_title string and G.deviceId, so "Device" and "42" give "Device :
        // 42". The same text is written into the drawer header at the end of onCreate.
        String drawerTitle = getResources().getString(R.string.drawer_title) + " : " + G.deviceId;
        new h().a(1L).a(drawerTitle).l().j();
        // The items are kept in final locals so the anonymous click listener can capture them and
        // compare the clicked item against each by equals.
        final h item3 = new h().a(2L).l().a(getResources().getDrawable(R.drawable.ic_24px)).a(getResources().getString(R.string.hardware)).m().j();
        final h item4 = new h().a(3L).l().a(getResources().getDrawable(R.drawable.ic_drawer_support)).m().a(getResources().getString(R.string.support)).j();
        final h item9 = new h().a(4L).l().a(GoogleMaterial.Icon.gmd_card_membership).a(getResources().getString(R.string.warranty)).m().j();
        final h item6 = new h().a(5L).l().a(getResources().getDrawable(R.drawable.ic_change)).a(getResources().getString(R.string.old)).m().j();
        final h item5 = new h().a(6L).l().a(getResources().getDrawable(R.drawable.ic_assignment_black_24dp)).a(getResources().getString(R.string.suggestion)).m().j();
        final h item7 = new h().a(7L).l().a(getResources().getDrawable(R.drawable.ic_settings_black_24dp)).m().a(getResources().getString(R.string.setting)).j();
        final h item8 = new h().a(8L).l().a(getResources().getDrawable(R.drawable.ic_flip_black_24dp)).m().a(getResources().getString(R.string.new_login)).j();
        final h item10 = new h().a(9L).l().a(GoogleMaterial.Icon.gmd_exit_to_app).m().a(getResources().getString(R.string.exit)).j();

        // Items are handed to the builder in this order: item3, item4, item9, item6, item5, item7,
        // a fresh g, item8, another fresh g, item10. The numbering of the locals does not follow
        // the list order.
        drawer = new DrawerBuilder()
                .a(this)
                .c()
                .b()
                .a()
                .a(item3, item4 , item9 , item6 , item5, item7 ,new g() , item8 ,new g() ,  item10 )
                .withOnDrawerItemClickListener(new Drawer.OnDrawerItemClickListener() {
                    @Override
                    public boolean onItemClick(View view, int position, IDrawerItem iDrawerItem) {
                        // Branches are tried in order and at most one runs. A clicked item that
                        // matches none falls through to return true with no action.
                        if (iDrawerItem.equals(item3))
                            Toast.makeText(ActivityHardware.this , getResources().getString(R.string.toast_in_currant_page) , Toast.LENGTH_SHORT).show();

                        else if (iDrawerItem.equals(item4))
                            startActivity(new Intent(ActivityHardware.this , ActivitySupport.class) );

                        else if (iDrawerItem.equals(item9)) {
                            // item9 and item6 open the same ActivityWarranty and differ only in
                            // PAGE_KEY, which is 0 here and 1 for item6 and reaches the warranty
                            // screen in its extras.
                            Intent intent = new Intent(ActivityHardware.this, ActivityWarranty.class);
                            Bundle b = new Bundle();
                            b.putInt("PAGE_KEY", 0);
                            intent.putExtras(b);
                            startActivity(intent);
                        }

                        else if (iDrawerItem.equals(item6)) {
                            Intent intent2 = new Intent(ActivityHardware.this, ActivityWarranty.class);
                            Bundle b = new Bundle();
                            b.putInt("PAGE_KEY", 1);
                            intent2.putExtras(b);
                            startActivity(intent2);
                        }

                        else if (iDrawerItem.equals(item5))
                            startActivity(new Intent(ActivityHardware.this , ActivitySuggest.class));

                        else if (iDrawerItem.equals(item7)) {

                            Intent i = new Intent(ActivityHardware.this, ActivitySetting.class);
                            // NEW_TASK with CLEAR_TASK starts settings in a fresh task with the
                            // old task's activities removed, and finish() also ends this one
                            // explicitly.
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            finish();
                        }

                        else if (iDrawerItem.equals(item8)) {
                            Intent intent = new Intent(ActivityHardware.this, ActivityLogin.class);
                            // Same flags as settings, so login opens with the back stack cleared
                            // and Back cannot return here.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            finish();
                        }

                        else if (iDrawerItem.equals(item10)) {
                            (new ApiClient(ActivityHardware.this))
                                    .showConfirmDialog(getResources().getString(R.string.exit) , getResources().getString(R.string.do_exit), getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Only the yes button finishes this activity; no just
                                            // dismisses the dialog.
                                            finish();
                                        }
                                    }, getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                        }
                        // Returned for every click, whichever branch ran, or if none did.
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


        // Makes sure the screen starts with the drawer shut right after it is built.
        drawer.closeDrawer();
        View headerView = drawer.getHeader();
        // Relies on the built header containing a TextView with this id. The device title replaces
        // its text and is drawn in white.
        TextView userName = (TextView)headerView.findViewById(R.id.material_drawer_account_header_email);
        userName.setText(drawerTitle);
        userName.setTextColor(Color.WHITE);
    }
}
