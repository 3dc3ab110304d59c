// Stand-in for the Google Consent SDK form: no web page; a dialog asks for personalised or
// non-personalised ads, stores the answer and reports the form closed.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {
    private final Context mContext;
    private final ConsentFormListener mListener;
    private AlertDialog mDialog;

    private ConsentForm(Builder b) {
        mContext = b.mContext;
        mListener = b.mListener;
    }

    public void load() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mListener.onConsentFormLoaded();
            }
        });
    }

    public void show() {
        // Unlike the SDK, which loads its form as a web page, this shows a local dialog that back
        // can't dismiss, so only the two buttons close it.
        mDialog = new AlertDialog.Builder(mContext)
                .setTitle("Ads")
                .setMessage("Show personalized or non-personalized ads?")
                .setCancelable(false)
                .setPositiveButton("Personalized", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        choose(ConsentStatus.PERSONALIZED);
                    }
                })
                .setNegativeButton("Non-personalized", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        choose(ConsentStatus.NON_PERSONALIZED);
                    }
                })
                .show();
        mListener.onConsentFormOpened();
    }

    public boolean isShowing() {
        return mDialog != null && mDialog.isShowing();
    }

    private void choose(ConsentStatus status) {
        ConsentInformation.getInstance(mContext).setConsentStatus(status);
        mListener.onConsentFormClosed(status, false);
    }

    public static class Builder {
        private final Context mContext;
        private ConsentFormListener mListener;

        /**
         * The privacy URL is ignored here; the SDK links it from its form.
         */
        public Builder(Context context, URL privacyUrl) {
            mContext = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            mListener = listener;
            return this;
        }

        /** Both options are always offered. */
        public Builder withPersonalizedAdsOption() {
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
