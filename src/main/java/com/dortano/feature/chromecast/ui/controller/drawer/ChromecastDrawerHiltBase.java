/*
 * Public Compose view base that injects itself once through Hilt. It uses ChromecastDrawerListener
 * as the component contract and passes this instance as a ChromecastDrawerView.
 */
package com.dortano.feature.chromecast.ui.controller.drawer;

import com.dortano.ui.core.compose.BaseAbstractComposeView;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class ChromecastDrawerHiltBase extends BaseAbstractComposeView {

    private boolean injectionDone = false;

    protected ChromecastDrawerHiltBase() {
        super(null, false);
    }

    @Override
    protected void inject() {
        if (!injectionDone) {
            // The flag is set before injecting, so later inject calls do nothing.
            injectionDone = true;
            ((ChromecastDrawerListener) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectDrawerView((ChromecastDrawerView) UnsafeCasts.unsafeCast(this));
        }
    }
}
