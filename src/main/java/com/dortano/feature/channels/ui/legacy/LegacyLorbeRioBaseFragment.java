/*
 * Gives a Compose view base class a one-time Hilt injection step. inject fetches the generated
 * component and injects this instance as a LorbeRioSectionsComposeView.
 */
package com.dortano.feature.channels.ui.legacy;

import com.dortano.ui.core.compose.BaseAbstractComposeView;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class LegacyLorbeRioBaseFragment extends BaseAbstractComposeView {
    private boolean injectionDone = false;

    protected LegacyLorbeRioBaseFragment() {
        super(null, false);
    }

    @Override
    protected void inject() {
        if (!injectionDone) {
            // The flag flips before injecting, so later inject calls return without touching the
            // component.
            injectionDone = true;
            ((LegacyLorbeRioSectionsListener) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectSectionsView((LorbeRioSectionsComposeView) UnsafeCasts.unsafeCast(this));
        }
    }
}
