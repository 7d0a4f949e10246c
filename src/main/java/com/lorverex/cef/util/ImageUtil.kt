/*
 * Wraps Glide to load images into views, fetch bitmaps through a callback, and clear the disk
 * cache in the background.
 */
package com.lorverex.cef.util

import android.graphics.Bitmap
import android.support.v4.app.FragmentActivity
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.lorverex.cef.R

object ImageUtil {
    @JvmOverloads
    @JvmStatic
    fun bind(
        imageView: ImageView,
        url: String,
        holder: Int = R.drawable.ic_holder_1_1,
        error: Int = R.drawable.ic_holder_1_1
    ) {
        // Uses the view's own context. The holder drawable shows while loading and the error
        // drawable on failure, and both the source and the cropped results are cached on disk.
        Glide.with(imageView.context)
            .load(url)
            .centerCrop()
            .placeholder(holder)
            .error(error)
            .crossFade()
            .diskCacheStrategy(DiskCacheStrategy.ALL)
            .into(imageView)
    }

    @JvmStatic
    fun download(url: String, callback: (Bitmap?) -> Unit) {
        // The current activity must be a FragmentActivity or the cast throws. The callback fires
        // only when the bitmap is ready and is never called on failure.
        Glide.with(AtyManager.currentActivity() as FragmentActivity)
            .load(url)
            .asBitmap()
            .into(object : SimpleTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap?,
                    glideAnimation: GlideAnimation<in Bitmap>?
                ) {
                    callback.invoke(resource)
                }
            })
    }

    @JvmStatic
    fun clearDiskCache() {
        // Glide clears its disk cache only off the main thread, so this runs on a new thread and
        // returns before the clearing ends.
        Thread(Runnable {
            Glide.get(AtyManager.currentActivity()).clearDiskCache()
        }).start()
    }
}
