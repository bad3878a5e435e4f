/*
 * Keeps an adapter and an order number (-1 until set) for subclasses; the adapter setter returns
 * this so calls can chain. It also gathers sub items: each item the adapter's check accepts that
 * is an h has its non-null list appended to the adapter's e list.
 */
package com.mikepenz.a;

import java.util.LinkedList;
import java.util.List;

import javax.annotation.Nullable;

public abstract class a_2<Item extends l> implements c_2<Item> {

  protected b_2<Item> a;
  protected int b = -1;

  public a_2<Item> a(b_2<Item> adapter) {
    this.a = adapter;
    return this;
  }

  @Override
  public c_2 b(b_2 adapter) {
    return a(adapter);
  }

  public final b_2<Item> a() {
    return a;
  }

  @Override
  public final int b() {
    return b;
  }

  @Override
  public final void a(int order) {
    this.b = order;
  }

  public final void a(@Nullable Iterable<Item> items) {
    if (items != null && this.a != null) {
      for (Item item : items) {
        b_2<Item> adapter = this.a;
        // collect the sub items of accepted items
        if (adapter.a().a(item) && item instanceof h) {
          List list = ((h) item).a();
          if (list != null) {
            // Created on first use, so it stays null until some item yields a list.
            if (adapter.e == null) {
              adapter.e = new LinkedList<>();
            }
            adapter.e.addAll(list);
          }
        }
      }
    }
  }

}
