/*
 * BaseActivity calls these before showing and after closing interstitials.
 */
package com.lorvotor.pastel.doll.interfaces;

/**
 * 插屏广告显示前后的加载遮罩
 */
public interface MyActLoadingListener {
    void onShowLoading();

    void onHiddenLoading();
}
