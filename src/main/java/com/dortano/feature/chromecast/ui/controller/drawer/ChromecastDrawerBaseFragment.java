/*
 * Package-private Compose view base that injects itself once through Hilt. It treats the generated
 * component as a ChromecastDrawerInjector and passes this instance as a ChromecastDrawerFragment.
 */
package com.dortano.feature.chromecast.ui.controller.drawer;

import com.dortano.ui.core.compose.BaseAbstractComposeView;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

abstract class ChromecastDrawerBaseFragment extends BaseAbstractComposeView {

    private boolean injectionDone = false;

    protected ChromecastDrawerBaseFragment() {
        super(null, false);
    }

    @Override
    protected void inject() {
        if (!injectionDone) {
            // The flag is set first, so repeated inject calls skip the component.
            injectionDone = true;
            ((ChromecastDrawerInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectController((ChromecastDrawerFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
