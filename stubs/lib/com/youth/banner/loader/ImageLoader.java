/*
 * Stand-in for the banner library's image loader base class, written for this project: a subclass
 * decides how a picture path is shown in an ImageView.
 */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
