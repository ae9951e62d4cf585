/*
 * Component contract that ChromecastDrawerHiltBase calls to inject a ChromecastDrawerView.
 */
package com.dortano.feature.chromecast.ui.controller.drawer;

public interface ChromecastDrawerListener {
    void injectDrawerView(ChromecastDrawerView view);
}
