/*
 * Loads a URL into an ImageView with Glide, scaled to fit inside the view, with a placeholder
 * until the image arrives. An IllegalArgumentException from the call is printed, not rethrown.
 */
package com.dravivo.downloads;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.dravivo.Activities.R;
import com.dravivo.base.AppController;

/**
 * Wrapper for loading images with Glide.
 */

public class GlideUtility {


    public static void loadImage(ImageView imageView, String url) {
        try {
            // The application context ties the load to the app's lifecycle rather than to any one
            // screen.
            Glide.with(AppController.getAppContext())
                    .load(url)
                    .centerInside()
                    .placeholder(R.drawable.dravivo_placeholder)
                    .into(imageView);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }

    }

}
