/*
 * RGB colour picker: three SeekBars drive a preview swatch through onProgressChanged, and the OK
 * button sends red, green and blue as a three-element list to the OnSelectColorChange listener.
 * setOnSelectColorChange must run before the dialog is shown. It seeds the sliders from the
 * listener's current colour, and it also supplies the listener that OK calls.
 */
package com.lorvotor.pastel.doll.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.SeekBar;

import com.lorvotor.pastel.doll.R;
import com.lorvotor.pastel.doll.interfaces.OnSelectColorChange;
import com.lorvotor.pastel.doll.utils.L;

import java.util.Arrays;
import java.util.List;

/**
 * 调色板：红绿蓝三个滑块(0-255)，确定后把颜色交给OnSelectColorChange
 */
public class Dia_col extends Dialog implements SeekBar.OnSeekBarChangeListener {
    private SeekBar mRed, mGreen, mBlue;
    private View mPreview;
    private OnSelectColorChange mListener;

    public Dia_col(Context context, int tabPos) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dia_col);
        mPreview = findViewById(R.id.col_preview);
        mRed = findViewById(R.id.col_red);
        mGreen = findViewById(R.id.col_green);
        mBlue = findViewById(R.id.col_blue);
        mRed.setOnSeekBarChangeListener(this);
        mGreen.setOnSeekBarChangeListener(this);
        mBlue.setOnSeekBarChangeListener(this);
        findViewById(R.id.col_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list order is red, green, blue, taken straight from the bars; bars at 255,
                // 128, 0 send [255, 128, 0], and the second argument is always null here.
                List<Integer> rgb = Arrays.asList(mRed.getProgress(), mGreen.getProgress(), mBlue.getProgress());
                L.e("Dia_col", "color:" + rgb);
                mListener.setColorChange(rgb, null);
                dismiss();
            }
        });
    }

    /**
     * 从当前图层的颜色开始，没有颜色时从白色开始
     */
    public void setOnSelectColorChange(OnSelectColorChange listener) {
        mListener = listener;
        List<Integer> color = listener.getColorValue();
        // A null colour means the layer has no colour yet. A non-null list must hold at least
        // three values in R, G, B order.
        boolean white = color == null;
        mRed.setProgress(white ? 255 : color.get(0));
        mGreen.setProgress(white ? 255 : color.get(1));
        mBlue.setProgress(white ? 255 : color.get(2));
        // setProgress calls the listener only when a value actually changes, so the preview is
        // refreshed here explicitly. The null SeekBar does no harm because onProgressChanged reads
        // all three bars and ignores its arguments.
        onProgressChanged(null, 0, false);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Rebuilds the colour from all three bars whichever one moved; 255, 0, 0 shows pure red.
        mPreview.setBackgroundColor(Color.rgb(mRed.getProgress(), mGreen.getProgress(), mBlue.getProgress()));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
