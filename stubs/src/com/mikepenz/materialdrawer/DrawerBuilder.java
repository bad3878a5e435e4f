// Stands in for MaterialDrawer's DrawerBuilder: takes the activity, items, click listener and
// header colour; build() lays the drawer over the activity's content.
package com.mikepenz.materialdrawer;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mikepenz.a.b_2;
import com.mikepenz.materialdrawer.c.g;
import com.mikepenz.materialdrawer.c.h;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

import java.util.Arrays;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;

public class DrawerBuilder {

    private Activity activity;
    private IDrawerItem[] items = {};
    private Drawer.OnDrawerItemClickListener listener;
    private int colour;

    public DrawerBuilder a(Activity activity) {
        this.activity = activity;
        return this;
    }

    public DrawerBuilder a(IDrawerItem... items) {
        this.items = items;
        return this;
    }

    public DrawerBuilder withOnDrawerItemClickListener(Drawer.OnDrawerItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public DrawerBuilder a(int colour) {
        this.colour = colour;
        return this;
    }

    // Builder switches whose meaning the calling code does not show: they change nothing.
    public DrawerBuilder a() { return this; }
    public DrawerBuilder b() { return this; }
    public DrawerBuilder c() { return this; }
    public DrawerBuilder d() { return this; }
    public DrawerBuilder e() { return this; }
    public DrawerBuilder f() { return this; }
    public DrawerBuilder g() { return this; }
    public DrawerBuilder h() { return this; }

    public Drawer build() {
        // A missing activity fails here with a NullPointerException; the library's build checks
        // first and throws its own RuntimeException.
        float dp = activity.getResources().getDisplayMetrics().density;
        int pad = (int) (16 * dp);

        // A dim scrim over the screen, hidden until the drawer opens; a tap on it closes.
        FrameLayout scrim = new FrameLayout(activity);
        scrim.setBackgroundColor(0x99000000);
        scrim.setElevation(pad);
        scrim.setVisibility(View.GONE);
        LinearLayout panel = new LinearLayout(activity);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        panel.setClickable(true);
        int width = activity.getResources().getDisplayMetrics().widthPixels * 4 / 5;
        scrim.addView(panel, new FrameLayout.LayoutParams(width, MATCH_PARENT, Gravity.START));

        TextView email = new TextView(activity);
        email.setId(R.id.material_drawer_account_header_email);
        email.setTextSize(16);
        email.setGravity(Gravity.BOTTOM);
        FrameLayout header = new FrameLayout(activity);
        header.setBackgroundColor(colour);
        header.setPadding(pad, pad, pad, pad);
        header.addView(email, MATCH_PARENT, MATCH_PARENT);
        panel.addView(header, MATCH_PARENT, (int) (140 * dp));

        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        ScrollView scroll = new ScrollView(activity);
        scroll.addView(list);
        panel.addView(scroll, new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));

        // No edge swipe opens this drawer, only openDrawer does, unlike the library's
        // DrawerLayout.
        Drawer drawer = new Drawer(scrim, header);
        scrim.setOnClickListener(v -> drawer.closeDrawer());

        // The items go through the item adapter, which takes the kinds of item drawn below.
        b_2<IDrawerItem> adapter = new b_2<>(item -> item instanceof h || item instanceof g);
        new com.mikepenz.a.a_2<IDrawerItem>() {}.a(adapter).a(Arrays.asList(items));
        TypedValue pressed = new TypedValue();
        activity.getTheme().resolveAttribute(android.R.attr.selectableItemBackground, pressed, true);
        for (IDrawerItem item : items) {
            if (!adapter.a().a(item)) continue;
            if (item instanceof g) {
                View line = new View(activity);
                line.setBackgroundColor(0x1F000000);
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(MATCH_PARENT, (int) dp);
                lp.setMargins(0, pad / 2, 0, pad / 2);
                list.addView(line, lp);
                continue;
            }
            LinearLayout row = new LinearLayout(activity);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(pad, 0, pad, 0);
            row.setBackgroundResource(pressed.resourceId);
            ImageView icon = new ImageView(activity);
            icon.setImageDrawable(((h) item).icon);
            row.addView(icon, (int) (24 * dp), (int) (24 * dp));
            TextView name = new TextView(activity);
            name.setText(((h) item).name);
            name.setTextColor(0xDE000000);
            name.setTextSize(14);
            name.setPadding(2 * pad, 0, 0, 0);
            row.addView(name);
            int position = Arrays.asList(items).indexOf(item);
            row.setOnClickListener(v -> {
                if (listener == null || !listener.onItemClick(v, position, item)) drawer.closeDrawer();
            });
            list.addView(row, MATCH_PARENT, (int) (48 * dp));
        }

        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(scrim, MATCH_PARENT, MATCH_PARENT);
        return drawer;
    }
}
