package com.dortano.feature.channels.ui.legacy;

/**
 * Component interface that injects a LorbeRioSectionsComposeView.
 */
public interface LegacyLorbeRioSectionsListener {
    void injectSectionsView(LorbeRioSectionsComposeView view);
}
