/*
 * Title-less dialog that shows an unlocked cell's picture and a hint image chosen by the caller; a
 * tap on the picture or on the root layout dismisses it.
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
 * 解锁成功：显示解锁的格子图和提示，点一下关闭
 */
public class Dia_UnLock_ADS extends Dialog {
    private ImageView mPic;
    private ImageView mTips;

    public Dia_UnLock_ADS(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with a null parent so the root view can be kept and given its own click
        // listener.
        View root = getLayoutInflater().inflate(R.layout.dia_unlock_ads, null);
        setContentView(root);
        mPic = root.findViewById(R.id.pic);
        mTips = root.findViewById(R.id.tips);
        // One dismiss listener serves both views, so the caller does not need to close the dialog.
        View.OnClickListener close = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        root.setOnClickListener(close);
        mPic.setOnClickListener(close);
    }

    /**
     * Fills the picture view directly, so it can be called before or after show().
     */
    public void setResBitmap(Bitmap bitmap) {
        mPic.setImageBitmap(bitmap);
    }

    /**
     * 解锁方式的提示图(钥匙或视频)
     */
    public void setResSrc(int src) {
        mTips.setImageResource(src);
    }
}
