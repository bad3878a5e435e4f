// Stands in for MaterialDrawer's PrimaryDrawerItem: an id, a name and an icon.
package com.mikepenz.materialdrawer.c;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;

import com.mikepenz.google_material_typeface_library.GoogleMaterial;
import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class h implements IDrawerItem {

    public long id;
    public String name;
    public Drawable icon;

    public h a(long id) {
        this.id = id;
        return this;
    }

    public h a(String name) {
        this.name = name;
        return this;
    }

    public h a(Drawable icon) {
        this.icon = icon;
        return this;
    }

    // A font icon is drawn as a placeholder: a dot in the icon's own colour.
    public h a(GoogleMaterial.Icon icon) {
        ShapeDrawable dot = new ShapeDrawable(new OvalShape());
        dot.getPaint().setColor(icon.colour);
        dot.setIntrinsicWidth(24);
        dot.setIntrinsicHeight(24);
        this.icon = dot;
        return this;
    }

    // Item switches whose meaning the calling code does not show: they change nothing.
    public h j() {
        return this;
    }

    public h l() {
        return this;
    }

    public h m() {
        return this;
    }
}
