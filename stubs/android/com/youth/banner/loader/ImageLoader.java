/*
 * Stand-in for the Banner library's ImageLoader: the app loads each banner item into its page.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public interface ImageLoader {
    void displayImage(Context context, Object path, ImageView imageView);
}
