/*
 * Unlock chooser with key, video and close buttons above a picture of the cell. Each button
 * dismisses the dialog first and then passes the clicked view to the caller's listener, so the
 * caller can tell the buttons apart.
 */
package com.lorvotor.pastel.doll.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.lorvotor.pastel.doll.R;

/**
 * 解锁选择：用钥匙(金币)、看视频或关闭；视频没准备好时视频按钮不能点
 */
public class Dia_UnLock_Select extends Dialog implements View.OnClickListener {
    private ImageView mPic;
    private View.OnClickListener mListener;

    public Dia_UnLock_Select(Context context, boolean videoReady) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dia_unlock_select);
        mPic = findViewById(R.id.pic);
        findViewById(R.id.key).setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        View ads = findViewById(R.id.ads);
        ads.setOnClickListener(this);
        // videoReady is read once, at construction: a disabled view receives no clicks and 0.3
        // alpha greys it out. The state does not change if a video becomes ready while the dialog
        // is open.
        ads.setEnabled(videoReady);
        ads.setAlpha(videoReady ? 1f : 0.3f);
    }

    public void setResBitmap(Bitmap bitmap) {
        mPic.setImageBitmap(bitmap);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismissing before the callback lets the caller open another dialog from it. The listener
        // has to be set before any button can be pressed.
        dismiss();
        mListener.onClick(v);
    }
}
