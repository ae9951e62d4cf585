package com.dortano.legacy.monolith.pdp;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.dortano.core.coroutines.DispatcherProvider;
import com.dortano.ui.arch.NavigationHandler;
import com.galratec.navigation.ui.navigator.PdpListNavigator;
import com.galratec.navigation.ui.navigator.common.OpenPlayerWithVideoMetaData;
import com.galratec.navigation.ui.navigator.common.OpenTemplatePaywallScreen;
import com.galratec.navigation.ui.navigator.common.OpenUpsell;

import config.WebPurchaseConfig;
import configs.Configs;
import dagger.Module;
import dagger.Provides;

/**
 * The PDP episode list (PdpListFragment, injected through the fragments' component): its navigator,
 * made for the injected fragment, with the upsell, template paywall and player openers.
 */
@Module
public final class PdpListModule {
    private PdpListModule() {
    }

    @Provides
    static NavigationHandler<PdpListNavigation> providePdpListNavigator(Activity activity, Fragment fragment,
            DispatcherProvider dispatcherProvider, WebPurchaseConfig billingConfiguration,
            Configs configs, OpenPlayerWithVideoMetaData openPlayerWithVideoMetaData) {
        return new PdpListNavigator(new OpenUpsell(activity, fragment, dispatcherProvider, billingConfiguration),
                new OpenTemplatePaywallScreen(fragment, dispatcherProvider, configs::get), openPlayerWithVideoMetaData);
    }
}
