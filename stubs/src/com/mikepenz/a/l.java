// Stands in for FastAdapter's item interface.
package com.mikepenz.a;

public interface l {
}
