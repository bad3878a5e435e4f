// Stands in for MaterialDrawer's Drawer: the side panel that DrawerBuilder lays over the screen.
package com.mikepenz.materialdrawer;

import android.view.View;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class Drawer {

    private final View scrim;
    private final View header;

    Drawer(View scrim, View header) {
        this.scrim = scrim;
        this.header = header;
    }

    /**
     * Shows at once, without the library's slide-in animation.
     */
    public void openDrawer() {
        scrim.setVisibility(View.VISIBLE);
    }

    public View getHeader() {
        return header;
    }

    public void closeDrawer() {
        scrim.setVisibility(View.GONE);
    }

    // Item click listener: true when it handled the click, false lets the drawer close.
    public interface OnDrawerItemClickListener {
        boolean onItemClick(View view, int position, IDrawerItem drawerItem);
    }
}
