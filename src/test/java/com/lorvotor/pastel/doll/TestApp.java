package com.lorvotor.pastel.doll;

import com.lorvotor.pastel.doll.app.BaseApplication;

import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The app as Robolectric hosts it: the host's part only, media info for the raw sounds so that
 * MediaPlayer.create() gives a player (see robolectric.properties).
 */
public class TestApp extends BaseApplication {
    @Override
    public void onCreate() {
        // Set before super.onCreate(), so players made at start-up already get this info: 600000
        // ms long, no preparation delay.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(600000, 0));
        super.onCreate();
    }
}
