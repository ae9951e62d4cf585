package app.navigation4;

import app.features.FeatureFlags;

import com.dortano.legacy.monolith.main.MainNavGraphProvider;

import dagger.Module;
import dagger.Provides;

/**
 * The launcher's navigation graph: the startup route chosen by the StartupCompose flag, with every
 * route that installAll registers.
 */
@Module
public final class MainNavigationModule {
    private MainNavigationModule() {
    }

    @Provides
    static MainNavGraphProvider provideMainNavGraphProvider(FeatureFlags featureFlags) {
        return new MainNavigationFactory(featureFlags);
    }
}
