// Stands in for FastAdapter's adapter interface (the part com.mikepenz.a.a_2 implements).
package com.mikepenz.a;

public interface c_2<Item> {

    c_2 b(b_2 adapter);

    int b();

    void a(int order);
}
