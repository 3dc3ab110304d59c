// Stand-in for the Google Mobile Ads SDK banner: a plain grey box; no network, a load reports
// loaded on the main looper.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;

public class AdView extends View {
    private AdListener mListener;
    private String mUnitId;

    public AdView(Context context) {
        super(context);
        setBackgroundColor(Color.LTGRAY);
    }

    public void setAdSize(AdSize size) {
        float d = getResources().getDisplayMetrics().density;
        setMinimumWidth((int) (size.mWidth * d));
        setMinimumHeight((int) (size.mHeight * d));
    }

    public void setAdUnitId(String unitId) {
        mUnitId = unitId;
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        Log.i("AdView", "loadAd " + mUnitId);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // No fetch happens, so onAdFailedToLoad is never called, unlike the real banner on
                // a network failure.
                if (mListener != null) {
                    mListener.onAdLoaded();
                }
            }
        });
    }

    public void destroy() {
        mListener = null;
    }
}
