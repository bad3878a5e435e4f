// Stands in for MaterialDrawer's DividerDrawerItem: a thin line between rows.
package com.mikepenz.materialdrawer.c;

import com.mikepenz.materialdrawer.model.interfaces.IDrawerItem;

public class g implements IDrawerItem {
}
