/*
 * Confirmation dialog with a caller-set top image and save and cancel buttons. Either button
 * dismisses it and then hands the clicked view to the caller's listener, which must be set before
 * show.
 */
package com.lorvotor.pastel.doll.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.lorvotor.pastel.doll.R;

/**
 * 确认框：上面一张图，保存(确定)和取消两个按钮，点了就关
 */
public class Dia_save extends Dialog implements View.OnClickListener {
    private ImageView mTop;
    private View.OnClickListener mListener;

    public Dia_save(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dia_save);
        mTop = findViewById(R.id.top);
        findViewById(R.id.save).setOnClickListener(this);
        findViewById(R.id.cancel).setOnClickListener(this);
    }

    public void setTopSrc(int resId) {
        mTop.setImageResource(resId);
    }

    public void setOnClickListener(View.OnClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Both buttons share this path, so the caller tells save from cancel by the view it
        // receives.
        dismiss();
        mListener.onClick(v);
    }
}
