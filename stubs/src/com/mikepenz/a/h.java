// Stands in for FastAdapter's expandable item: a() gives its sub-items.
package com.mikepenz.a;

import java.util.List;

public interface h {

    List<? extends l> a();
}
