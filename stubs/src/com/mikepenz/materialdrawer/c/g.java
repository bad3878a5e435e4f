// Stands in for MaterialDrawer's DividerDrawerItem: a thin line between rows.
package com.mikepenz.materialdrawer.c;

import com.mikepenz.materialdrawer.c.a.a_2;

public class g implements a_2 {
}
