/*
 * toNext calls this once, after starting the pending intent if there is one.
 */
package com.lorvotor.pastel.doll.interfaces;

/**
 * 插屏广告关闭(或没有广告)后继续
 */
public interface MyAdListener {
    void onAdClosed();
}
