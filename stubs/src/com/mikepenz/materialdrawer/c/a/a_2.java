// Stands in for MaterialDrawer's IDrawerItem: anything the drawer lists.
package com.mikepenz.materialdrawer.c.a;

import com.mikepenz.a.l;

public interface a_2 extends l {
}
