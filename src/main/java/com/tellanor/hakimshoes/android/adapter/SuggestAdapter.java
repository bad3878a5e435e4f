package com.tellanor.hakimshoes.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tellanor.hakimshoes.android.Module.PageIndicator;
import com.tellanor.hakimshoes.android.ProductInfo;
import com.tellanor.hakimshoes.android.R;

import java.util.ArrayList;

/**
 * List adapter where each row shows a product's title, subtitle and a swipeable image pager with a
 * page indicator.
 */
public final class SuggestAdapter extends ArrayAdapter<ProductInfo> {
    //context
    private Context context;

    //constructor
    public SuggestAdapter(ArrayList<ProductInfo> list, Context context) {
        super(context, R.layout.list_suggest, list);

        //init context
        this.context = context;
    }

    //view holder
    static final class ViewHolder {
        ViewPager pager;
        TextView titleText;
        TextView descText;
        PageIndicator indicator;

        Context context;

        ViewHolder(View v, Context context) {
            pager = (ViewPager)v.findViewById(R.id.suggest_list_pager);
            titleText = (TextView)v.findViewById(R.id.suggest_list_txt_title);
            descText = (TextView)v.findViewById(R.id.suggest_list_txt_desc);
            indicator = (PageIndicator) v.findViewById(R.id.indicator);

            this.context = context;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        try {
            //get item
            ProductInfo item = getItem(position);

            //init list element
            View listItem = convertView;

            //init list element views
            final ViewHolder holder;
            // Only rows inflated here get a ViewHolder tag. A recycled convertView must come from
            // this adapter, or the cast below fails.
            if (listItem == null) {
                //create new list element and init its views
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                // attachToRoot is false because the list adds the row to its parent itself.
                listItem = inflater.inflate(R.layout.list_suggest, parent, false);

                //init views
                holder = new ViewHolder(listItem, context);

                //set view holder as layout tag
                listItem.setTag(holder);
            } else {
                //get layout and its views
                holder = (ViewHolder) listItem.getTag();
            }

            //set text to views
            holder.titleText.setText(item.title);
            holder.descText.setText(item.subtitle);

            // Dot count uses item.images, the same list the pager uses for images, so dots and pages
            // match.
            holder.indicator.setIndicatorsCount(item.images.size());

            //set pager listener
            holder.pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public final void onPageSelected(int position) {
                    //set current indicator
                    holder.indicator.setCurrentPage(position);
                }
                @Override
                public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    //set current indicator
                    holder.indicator.setPercent(positionOffset);
                    holder.indicator.setCurrentPage(position);
                }
            });

            //set images to pager
            ImagePagerAdapter imgAdapter = new ImagePagerAdapter(item.images, item.captions);
            holder.pager.setAdapter(imgAdapter);

            //return list item
            return listItem;
        } catch (Exception e) {
            // Any failure is printed and the method returns null instead of a row.
            e.printStackTrace();
        }

        return null;
    }
}
