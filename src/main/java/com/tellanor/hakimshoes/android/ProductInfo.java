package com.tellanor.hakimshoes.android;

import java.util.ArrayList;

/**
 * Both lists start empty; title and subtitle start null.
 */
public final class ProductInfo {

    public String title;
    public String subtitle;
    public ArrayList<String> tags = new ArrayList<>();
    public ArrayList<String> items = new ArrayList<>();

    public ProductInfo() {

    }
}
