// Stand-in for the ImageSelector library (yuyh): opens the picker stand-in ISListActivity.
package com.yuyh.library.imgsel;

import android.app.Activity;
import android.content.Intent;

import com.yuyh.library.imgsel.config.ISListConfig;
import com.yuyh.library.imgsel.ui.ISListActivity;

public class ISNav {
    private static final ISNav sInstance = new ISNav();

    public static ISNav getInstance() {
        return sInstance;
    }

    public void toListActivity(Activity activity, ISListConfig config, int requestCode) {
        Intent intent = new Intent(activity, ISListActivity.class);
        // Only the title goes with the intent; other settings are dropped.
        intent.putExtra("title", config.title);
        activity.startActivityForResult(intent, requestCode);
    }
}
