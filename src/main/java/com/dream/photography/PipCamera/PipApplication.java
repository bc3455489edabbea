/*
 * Initialises the shared universal image loader with its default settings when the process starts,
 * before any activity can ask it for a picture.
 */
package com.dream.photography.PipCamera;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Sets up the image loader once for the whole app; every screen loads its pictures through it.
 */
public class PipApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
