/*
 * List adapter that shows support tickets. getView reuses a recycled row, or inflates list_support
 * and stores a ViewHolder in its tag, then fills id, title, date, option and a status badge. The
 * viewer type given to the constructor is copied into each holder and picks which label set the
 * status codes "0", "1" and "2" map to; other codes clear the badge. Any exception while binding
 * is printed and null is returned for that row.
 */
package com.tellanor.hakimshoes.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.tellanor.hakimshoes.android.R;
import com.tellanor.hakimshoes.android.SupportTicket;

import java.util.ArrayList;

public final class SupportAdapter extends ArrayAdapter<SupportTicket> {
    //context
    private Context context;
    /**
     * Compared with "support" for each row; a null value throws in getView and that row comes back
     * null.
     */
    private String viewerType;

    //constructor
    public SupportAdapter(ArrayList<SupportTicket> list, Context context, String viewerType) {
        super(context, R.layout.list_support, list);

        //init context
        this.context = context;
        this.viewerType = viewerType;
    }

    //view holder
    static final class ViewHolder {
        // text views
        TextView idText;
        TextView titleText;
        TextView dateText;
        TextView optionText;
        TextView statusText;

        Context context;
        String viewerType;

        /**
         * Finds each text view once, so reused rows skip the lookups.
         */
        ViewHolder(View v, Context context, String viewerType) {
            idText = (TextView) v.findViewById(R.id.list_support_id);
            titleText = (TextView) v.findViewById(R.id.list_support_title);
            dateText = (TextView) v.findViewById(R.id.list_support_date);
            optionText = (TextView) v.findViewById(R.id.list_support_option);
            statusText = (TextView) v.findViewById(R.id.list_support_status);

            this.context = context;
            this.viewerType = viewerType;
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Wraps all binding, including the Activity cast of context, so a failure prints its trace
        // instead of propagating.
        try {
            //get item
            SupportTicket item = getItem(position);

            //init list element
            View listItem = convertView;

            //init list element views
            final ViewHolder holder;
            // A null convertView means there is no row to recycle; otherwise the row is assumed to
            // carry the holder set when it was inflated.
            if (listItem == null) {
                //create new list element and init its views
                LayoutInflater inflater = ((Activity) context).getLayoutInflater();
                listItem = inflater.inflate(R.layout.list_support, parent, false);

                //init views
                holder = new ViewHolder(listItem, context, viewerType);

                //set view holder as layout tag
                listItem.setTag(holder);
            } else {
                //get layout and its views
                holder = (ViewHolder) listItem.getTag();
            }

            //set text to views
            holder.idText.setText(item.id+"");
            holder.titleText.setText(item.title);
            holder.dateText.setText(item.date);
            // The literal string "null" is shown as empty text.
            holder.optionText.setText("null".equals(item.option)?"":item.option);

            Log.i("***mss", "fill: "+"status="+item.status);

            // Example: status "1" gives the responsed label with list_response_back for the
            // support viewer, but the accept label with the same background for any other viewer.
            if (holder.viewerType.equals("support")) {
                // Switching on a String throws when status is null, which the outer catch turns
                // into a null row.
                switch (item.status) {
                    case "0":
                        holder.statusText.setText(holder.context.getResources().getString(R.string.waiting_for_response));
                        holder.statusText.setBackground(holder.context.getResources().getDrawable(R.drawable.list_response_back_wait));
                        break;
                    case "1":
                        holder.statusText.setText(holder.context.getResources().getString(R.string.responsed));
                        holder.statusText.setBackground(holder.context.getResources().getDrawable(R.drawable.list_response_back));
                        break;
                    case "2":
                        holder.statusText.setText(holder.context.getString(R.string.rejected));
                        holder.statusText.setBackground(holder.context.getResources().getDrawable(R.drawable.list_response_back_reject));
                        break;
                    // Clearing matters because a recycled row would otherwise keep the previous
                    // ticket's badge.
                    default:
                        //unknown status: clear text and background
                        holder.statusText.setText("");
                        holder.statusText.setBackground(null);
                        break;
                }
            }
            else{
                // Codes "0" and "1" use different labels than the support branch; code "2" and all
                // backgrounds are the same.
                switch (item.status) {
                    case "0":
                        holder.statusText.setText(holder.context.getResources().getString(R.string.waiting_for_done));
                        holder.statusText.setBackground(holder.context.getResources().getDrawable(R.drawable.list_response_back_wait));
                        break;
                    case "1":
                        holder.statusText.setText(holder.context.getResources().getString(R.string.accept));
                        holder.statusText.setBackground(holder.context.getResources().getDrawable(R.drawable.list_response_back));
                        break;
                    case "2":
                        holder.statusText.setText(holder.context.getString(R.string.rejected));
                        holder.statusText.setBackground(holder.context.getResources().getDrawable(R.drawable.list_response_back_reject));
                        break;
                    default:
                        //unknown status: clear text and background
                        holder.statusText.setText("");
                        holder.statusText.setBackground(null);
                        break;
                }
            }



            //return list item
            return listItem;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only after an exception; the list then gets null in place of the row.
        return null;
    }
}
