// Stands in for MaterialDrawer's Drawer: the side panel that DrawerBuilder lays over the screen;
// a() opens it, c() closes it, b() is its header.
package com.mikepenz.materialdrawer;

import android.view.View;

public class Drawer {

    private final View scrim;
    private final View header;

    Drawer(View scrim, View header) {
        this.scrim = scrim;
        this.header = header;
    }

    public void a() {
        scrim.setVisibility(View.VISIBLE);
    }

    public View b() {
        return header;
    }

    public void c() {
        scrim.setVisibility(View.GONE);
    }

    // Item click listener: true when it handled the click, false lets the drawer close.
    public interface a_2 {
        boolean a(com.mikepenz.materialdrawer.c.a.a_2 item);
    }
}
