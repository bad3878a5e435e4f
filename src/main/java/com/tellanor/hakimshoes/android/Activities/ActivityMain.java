/*
 * Sets up the home screen: a toolbar with drawer and back buttons, five buttons that open the
 * support, warranty, old-item, suggestion and hardware screens, and an image slider with a dot
 * indicator. The slider pages, their empty captions and the indicator dot count all come from
 * G.sliderImages, so the three always match in size. The drawer has the same eight items and the
 * same routing as in ActivityMagnetic, but the exit confirmation uses a single ApiClient kept in
 * dialogHelper for the whole activity. Inside onCreate, the indicator is sized and the page
 * listener attached before the adapter is set, and the drawer is built and closed before its
 * header text is replaced.
 */
package com.tellanor.hakimshoes.android.Activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.tellanor.hakimshoes.android.Main.G;
import com.tellanor.hakimshoes.android.Module.ApiClient;
import com.tellanor.hakimshoes.android.Module.PageIndicator;
import com.tellanor.hakimshoes.android.R;
import com.tellanor.hakimshoes.android.adapter.ImagePagerAdapter;
import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.materialdrawer.c.g;
import com.mikepenz.materialdrawer.c.h;
import com.mikepenz.materialdrawer.Drawer;
import com.mikepenz.materialdrawer.DrawerBuilder;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.ArrayList;

/**
 * Covers the deprecated getDrawable(int), getColor(int) and setOnPageChangeListener calls used in
 * onCreate.
 */
@SuppressWarnings("deprecation")
public class ActivityMain extends BaseActivity {

    Toolbar toolbar;
    Drawer drawer;
    /**
     * Created once in onCreate and used only to show the exit confirmation from the drawer.
     */
    ApiClient dialogHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        dialogHelper = new ApiClient(this);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        findViewById(R.id.img_toolbar_drawer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // drawer is assigned further down in onCreate, and clicks are dispatched only
                // after onCreate returns, so the field is set by then.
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

        // Each home button opens its screen on top of this one without task flags, so back returns
        // here.
        findViewById(R.id.btn_support).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1;
                intent1 = new Intent(ActivityMain.this, ActivitySupport.class);
                startActivity(intent1);
            }
        });

        findViewById(R.id.btn_warranty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1;
                intent1 = new Intent(ActivityMain.this, ActivityWarranty.class);
                Bundle bundlex = new Bundle();
                // Warranty button sends PAGE_KEY 0, the same value the drawer's Item3 sends.
                bundlex.putInt("PAGE_KEY", 0);
                intent1.putExtras(bundlex);
                startActivity(intent1);
            }
        });

        findViewById(R.id.btn_old).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1;
                intent1 = new Intent(ActivityMain.this, ActivityWarranty.class);
                Bundle bundlex = new Bundle();
                // The old-item button opens the same ActivityWarranty as the warranty button but
                // with PAGE_KEY 1, matching the drawer's Item4.
                bundlex.putInt("PAGE_KEY", 1);
                intent1.putExtras(bundlex);
                startActivity(intent1);
            }
        });

        findViewById(R.id.btn_suggest).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1;
                intent1 = new Intent(ActivityMain.this, ActivitySuggest.class);
                startActivity(intent1);
            }
        });

        findViewById(R.id.btn_hardware).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1;
                intent1 = new Intent(ActivityMain.this, ActivityHardware.class);
                startActivity(intent1);
            }
        });

        // Final because the anonymous page change listener below updates it.
        final PageIndicator indicator = (PageIndicator) findViewById(R.id.indicator);

        ArrayList<String> sURL = new ArrayList<>();
        sURL.add("http://l3.yimg.com/bt/api/res/1.2/GHGxJCa7vwuMXiJ_VUeX1A--/YXBwaWQ9eW5ld3M7cT04NTt3PTUwMA--/http://l.yimg.com/os/152/2012/08/24/mw-630-nike-tr-shoes-jpg_215333.jpg");
        sURL.add("https://urbanwearables.technology/wp-content/uploads/2016/07/best-smart-shoes-for-running-Altra-IQ-...jpg");
        sURL.add("http://l3.yimg.com/bt/api/res/1.2/GHGxJCa7vwuMXiJ_VUeX1A--/YXBwaWQ9eW5ld3M7cT04NTt3PTUwMA--/http://l.yimg.com/os/152/2012/08/24/mw-630-nike-tr-shoes-jpg_215333.jpg");
        sURL.add("https://urbanwearables.technology/wp-content/uploads/2016/07/best-smart-shoes-for-running-Altra-IQ-...jpg");
        sURL.add("http://l3.yimg.com/bt/api/res/1.2/GHGxJCa7vwuMXiJ_VUeX1A--/YXBwaWQ9eW5ld3M7cT04NTt3PTUwMA--/http://l.yimg.com/os/152/2012/08/24/mw-630-nike-tr-shoes-jpg_215333.jpg");
        sURL.add("https://urbanwearables.technology/wp-content/uploads/2016/07/best-smart-shoes-for-running-Altra-IQ-...jpg");


        // Adds one empty string per entry in G.sliderImages, so both lists given to
        // ImagePagerAdapter have the same length. For example, 4 images give 4 empty captions. If
        // G.sliderImages is empty, the pager and the indicator both get zero pages.
        ArrayList<String> listItem = new ArrayList<String>();
        for (int i = 0; i < G.sliderImages.size(); i++)
        {
            listItem.add("");
        }

        // The indicator count comes from G.sliderImages, the same list the adapter receives, so
        // dots and pages stay equal in number.
        indicator.setIndicatorsCount(G.sliderImages.size());

        // The listener is attached before the adapter is set, so page callbacks triggered by
        // setAdapter already reach the indicator.
        final ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // Both callbacks move the indicator to position. onPageScrolled also forwards
        // positionOffset to setPercent, so the indicator follows a partial swipe.
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Selecting a page, by swipe or by code, moves the indicator to that index.
                indicator.setCurrentPage(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // positionOffset runs from 0 up to but not including 1; for example, halfway from
                // page 2 to page 3 gives position 2 and offset 0.5, so the indicator is drawn
                // halfway between the two.
                indicator.setPercent(positionOffset);
                indicator.setCurrentPage(position);

            }
        });
        // Both lists come from G.sliderImages as prepared above, so the adapter gets one empty
        // caption per image.
        pager.setAdapter(new ImagePagerAdapter(G.sliderImages, listItem));

        // Also written into the drawer header email view at the end of onCreate.
        String Header = getResources().getString(R.string.drawer_title) + " : " + G.deviceId;
        String Hardware = getResources().getString(R.string.hardware);
        String Support = getResources().getString(R.string.support);
        String Warranty = getResources().getString(R.string.warranty);
        String Old = getResources().getString(R.string.old);
        String Suggestion = getResources().getString(R.string.suggestion);
        String Setting = getResources().getString(R.string.setting);
        String Login = getResources().getString(R.string.new_login);
        // Final because the anonymous drawer listener reads it as the exit dialog title.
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
        // instance; only the eight named items are routed by the listener.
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
                        // startActivity, so the shared call never gets null.
                        Intent intent1 = null;
                        Bundle bundlex = null;

                        // The equals chain is checked top to bottom, and the first match picks the
                        // target screen.
                        if (drawerItem.equals(Item1))
                        {
                            intent1 = new Intent(ActivityMain.this, ActivityHardware.class);
                        }
                        else if (drawerItem.equals(Item2))
                        {
                            intent1 = new Intent(ActivityMain.this, ActivitySupport.class);
                        }
                        else if (drawerItem.equals(Item3))
                        {
                            // Item3 and Item4 both open ActivityWarranty and differ only in
                            // PAGE_KEY, 0 here and 1 for Item4.
                            intent1 = new Intent(ActivityMain.this, ActivityWarranty.class);
                            bundlex = new Bundle();
                            bundlex.putInt("PAGE_KEY", 0);
                            intent1.putExtras(bundlex);
                        }
                        else if (drawerItem.equals(Item4))
                        {
                            intent1 = new Intent(ActivityMain.this, ActivityWarranty.class);
                            bundlex = new Bundle();
                            bundlex.putInt("PAGE_KEY", 1);
                            intent1.putExtras(bundlex);
                        }
                        else if (drawerItem.equals(Item5))
                        {
                            intent1 = new Intent(ActivityMain.this, ActivitySuggest.class);
                        }
                        else if (drawerItem.equals(Item6))
                        {
                            intent1 = new Intent(ActivityMain.this, ActivitySetting.class);
                            // NEW_TASK together with CLEAR_TASK clears the current task, so
                            // settings starts as the only activity and this one is finished.
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent1);
                            finish();
                            // Returning here keeps the shared startActivity below from launching
                            // the same intent again.
                            return true;
                        }
                        else if (drawerItem.equals(Item7))
                        {
                            // Login is reached the same way as settings: the task is cleared and
                            // this activity finishes.
                            intent1 = new Intent(ActivityMain.this, ActivityLogin.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent1);
                            finish();
                            return true;
                        }
                        else if (drawerItem.equals(Item8))
                        {
                            // Reuses the ApiClient made in onCreate instead of building a new one
                            // on each exit click.
                            dialogHelper.showConfirmDialog(Exit, getResources().getString(R.string.do_exit), getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Yes finishes only this activity; No simply dismisses the
                                    // dialog.
                                    ActivityMain.this.finish();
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
                            // Clicks on items that match none of the eight, such as the g entries,
                            // do nothing and still return true.
                            return true;
                        }

                        // Reached only from the Item1 to Item5 branches, each of which has set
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

        // Makes sure the drawer starts closed once it is built.
        drawer.closeDrawer();
        // Puts the Header text, including G.deviceId, into the drawer header's email view in
        // white.
        TextView email = (TextView) drawer.getHeader().findViewById(R.id.material_drawer_account_header_email);
        email.setText(Header);
        email.setTextColor(Color.WHITE);

        PreferenceManager.c(this);
    }
}
