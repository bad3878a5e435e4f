/*
 * Pager adapter that builds one slide per image path. instantiateItem inflates the slide layout
 * and sets the caption at the same index. It loads the image with Picasso, showing placeholder and
 * error drawables, then adds the slide to the container. destroyItem removes the view that
 * instantiateItem returned.
 */
package com.tellanor.hakimshoes.android.adapter;

import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.tellanor.hakimshoes.android.Main.G;
import com.tellanor.hakimshoes.android.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.ArrayList;

public final class ImagePagerAdapter extends PagerAdapter {
    //variables
    private ArrayList<String> captions;
    /**
     * Its size sets the page count, so captions needs at least as many entries or the caption
     * lookup throws for the extra pages.
     */
    private ArrayList<String> images;

    //constructor
    public ImagePagerAdapter(ArrayList<String> images, ArrayList<String> captions) {
        super();

        //init variables
        this.images = images;
        this.captions = captions;
    }

    @Override
    public final int getCount() {
        return images.size();
    }
    @Override
    public final Object instantiateItem(ViewGroup container, int position) {
        //init view and views of view
        View view = G.layoutInflater.inflate(R.layout.img_slider, null);
        TextView title = (TextView) view.findViewById(R.id.text);
        ImageView img = (ImageView) view.findViewById(R.id.image);

        //set view info
        title.setText(captions.get(position));

        //load image
        Picasso picasso = Picasso.with(G.appContext);
        String path = images.get(position);
        RequestCreator request;
        if (path == null) {
            // A null path is passed on as a null Uri rather than parsed.
            request = picasso.load((Uri) null);
        } else {
            // Whitespace-only paths such as "  " are rejected, and the exception is not caught
            // here.
            if (path.trim().length() == 0) {
                throw new IllegalArgumentException("Path must not be empty.");
            }
            Uri uri = Uri.parse(path);
            request = picasso.load(uri);
        }

        //placeholder image
        request.placeholder(R.drawable.ic_file_download_black_24dp);

        //error image
        request.error(R.drawable.ic_error_outline_black_24dp);
        // Starts the load with no callback, after placeholder and error are set on the same
        // request.
        request.into(img, null);

        //add view to pager
        container.addView(view);
        // The returned view is the page key. isViewFromObject matches it with equals, and removal
        // casts it back to View.
        return view;
    }
    @Override
    public final void destroyItem(ViewGroup collection, Object view) {
        collection.removeView((View) view);
    }
    @Override
    public final boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }
}
