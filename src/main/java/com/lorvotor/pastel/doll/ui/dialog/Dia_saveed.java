/*
 * Result dialog showing a caller-chosen image; it has no buttons, and handling a tap on the image
 * is left to the caller.
 */
package com.lorvotor.pastel.doll.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.lorvotor.pastel.doll.R;

/**
 * 保存结果：保存成功/未保存的图，点图交给监听
 */
public class Dia_saveed extends Dialog {
    private ImageView mTop;

    public Dia_saveed(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dia_saveed);
        mTop = findViewById(R.id.top);
    }

    public void setTopSrc(int resId) {
        mTop.setImageResource(resId);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        // Unlike Dia_save, a tap does not dismiss; the caller's listener has to call dismiss to
        // close it.
        mTop.setOnClickListener(listener);
    }
}
