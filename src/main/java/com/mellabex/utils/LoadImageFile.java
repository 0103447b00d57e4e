/*
 * Loads images into an ImageView through Glide, showing a placeholder while loading and on error,
 * with no animation and every version of the image cached on disk. The shorter String overloads
 * add a default placeholder and type 0, then pass down to the five-argument version, which picks
 * request options by a type code. The int-source overload instead crops the image to a circle. All
 * callers share one lazily created instance from getInstance.
 */
package com.mellabex.utils;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.mellabex.R;

import java.io.File;

public class LoadImageFile {
    /**
     * Shared instance, created on the first getInstance call and reused afterwards.
     */
    private static LoadImageFile instance;

    /**
     * Private so that instances only come from getInstance.
     */
    private LoadImageFile() {
    }

    /**
     * The outer null check skips locking once the instance exists; the inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static LoadImageFile getInstance() {
        if (instance == null) {
            synchronized (LoadImageFile.class) {
                if (instance == null) {
                    instance = new LoadImageFile();
                }
            }
        }

        return instance;
    }

    /**
     * R.drawable.placeholder serves as both the loading and the error image.
     */
    public void loadImage(Context context, String url, ImageView imageView) {
        loadImage(context, url, R.drawable.placeholder, imageView);
    }

    /**
     * Type 0 matches no case, so the default options apply: rounded corners without centerCrop,
     * with the url loaded as a string model.
     */
    public void loadImage(Context context, String url, int placeHolder, ImageView imageView) {
        loadImage(context, url, placeHolder, imageView, 0);
    }


    /**
     * The int source goes straight to Glide, the type argument is ignored, and the placeholder id
     * doubles as the error image.
     */
    public void loadImage(Context context, int url, int placeHolder, ImageView imageView, int type) {

        RequestOptions options = RequestOptions.circleCropTransform().placeholder(placeHolder).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).error(placeHolder);
        Glide.with(context).load(url).apply(options).into(imageView);

    }

    /**
     * Types 1, 4 and the default build identical options, and type 3 adds centerCrop. Every branch
     * uses RoundedCornersTransformation with the fixed arguments 7 and 2, and the placeholder id
     * is resolved to a Drawable for both placeholder and error.
     */
    public void loadImage(Context context, String url, int placeHolder, final ImageView imageView, final int type) {

        RequestOptions options;
        switch (type)
        {
            case 1:
                options = RequestOptions.bitmapTransform(new RoundedCornersTransformation(context, 7, 2)).placeholder(ContextCompat.getDrawable(context,placeHolder)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).error(ContextCompat.getDrawable(context,placeHolder));
                break;
            case 2:
                // type 2 loads from a local file path
                options = RequestOptions.bitmapTransform(new RoundedCornersTransformation(context, 7, 2)).placeholder(ContextCompat.getDrawable(context,placeHolder)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).error(ContextCompat.getDrawable(context,placeHolder));
                Glide.with(context).load(new File(url)).apply(options).into(imageView);
                break;
            case 3:
                options = RequestOptions.bitmapTransform(new RoundedCornersTransformation(context, 7, 2)).placeholder(ContextCompat.getDrawable(context,placeHolder)).centerCrop().dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).error(ContextCompat.getDrawable(context,placeHolder));
                break;
            case 4:
                options = RequestOptions.bitmapTransform(new RoundedCornersTransformation(context, 7, 2)).placeholder(ContextCompat.getDrawable(context,placeHolder)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).error(ContextCompat.getDrawable(context,placeHolder));
                break;
            default:
                options = RequestOptions.bitmapTransform(new RoundedCornersTransformation(context, 7, 2)).placeholder(ContextCompat.getDrawable(context,placeHolder)).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).error(ContextCompat.getDrawable(context,placeHolder));
        }
        // Type 2 has already started its File request inside the switch; without this guard the
        // same view would get a second request for the path as a plain string.
        if(type!=2) {
            Glide.with(context).load(url).apply(options).into(imageView);
        }
    }

}
