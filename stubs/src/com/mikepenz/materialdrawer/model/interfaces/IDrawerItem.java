// Stands in for MaterialDrawer's IDrawerItem: anything the drawer lists.
package com.mikepenz.materialdrawer.model.interfaces;

import com.mikepenz.a.l;

public interface IDrawerItem extends l {
}
