package com.galratec.navigation.ui.navigator;

import androidx.fragment.app.Fragment;
import com.dortano.ui.arch.NavigationHandler;
import com.galratec.feature.immersive.ui.ImmersiveNavigation;
import dagger.Module;
import dagger.Provides;
import configs.Configs;

/**
 * What the authentication journey's fragments navigate with, built in the fragments' component for
 * the injected fragment: the immersive entry screen's navigator.
 */
@Module
public final class AuthJourneyNavigatorModule {
    private AuthJourneyNavigatorModule() {
    }

    @Provides
    static NavigationHandler<ImmersiveNavigation> provideImmersiveNavigator(Fragment fragment, Configs configs) {
        return new ImmersiveNavigator(fragment, configs);
    }
}
