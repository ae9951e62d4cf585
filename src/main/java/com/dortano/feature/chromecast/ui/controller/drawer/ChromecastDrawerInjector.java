/*
 * Component contract that ChromecastDrawerBaseFragment calls to inject a ChromecastDrawerFragment.
 */
package com.dortano.feature.chromecast.ui.controller.drawer;

public interface ChromecastDrawerInjector {

    void injectController(ChromecastDrawerFragment controller);
}
