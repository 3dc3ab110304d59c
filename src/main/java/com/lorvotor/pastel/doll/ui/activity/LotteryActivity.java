/*
 * Activity with one draw button that adds a random number of coins to the shared preferences file
 * and then disables itself.
 */
package com.lorvotor.pastel.doll.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvotor.pastel.doll.R;
import com.lorvotor.pastel.doll.base.BaseActivity;
import com.lorvotor.pastel.doll.utils.L;

import java.util.Random;

/**
 * 抽奖：抽一次得1-5个金币，记下抽奖时间(编辑页的钥匙按钮要等300秒)
 */
public class LotteryActivity extends BaseActivity implements View.OnClickListener {
    private ImageView draw;
    private TextView result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lottery);
        draw = $(R.id.draw, true);
        result = $(R.id.result);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.draw) {
            // nextInt(5) returns 0 to 4, so num is 1 to 5; for example, 3 gives 4.
            int num = 1 + new Random().nextInt(5);
            // Coins is stored as a float. Adding a small int stays exact while the total stays
            // below 2^24.
            float coins = mSharedPreferences.getFloat("Coins", 0) + num;
            // 时间存成float，和编辑页读的一样
            mSharedPreferences.edit().putFloat("Coins", coins)
                    .putFloat("preClickTime", System.currentTimeMillis()).commit();
            // Shows the amount just drawn, not the new total.
            result.setText("+" + num);
            // 这个页面只能抽一次
            draw.setEnabled(false);
            draw.setAlpha(0.3f);
            L.e("LotteryActivity", "draw:" + num + ",Coins:" + coins);
        }
    }
}
