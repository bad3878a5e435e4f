// Stands in for FastAdapter's adapter: e holds the sub-items gathered from expandable items,
// a() the test that says which items the adapter takes.
package com.mikepenz.a;

import java.util.List;

public class b_2<Item> {

    public List<Item> e;
    private final Accepts<Item> accepts;

    public b_2(Accepts<Item> accepts) {
        this.accepts = accepts;
    }

    public Accepts<Item> a() {
        return accepts;
    }

    public interface Accepts<Item> {
        boolean a(Item item);
    }
}
