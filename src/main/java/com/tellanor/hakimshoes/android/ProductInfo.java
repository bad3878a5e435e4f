/*
 * Mutable holder for a product's title, subtitle and two string lists, images and captions, both
 * starting empty.
 */
package com.tellanor.hakimshoes.android;

import java.util.ArrayList;

public final class ProductInfo {

    public String title;
    public String subtitle;
    public ArrayList<String> images = new ArrayList<>();
    public ArrayList<String> captions = new ArrayList<>();

    public ProductInfo() {

    }
}
