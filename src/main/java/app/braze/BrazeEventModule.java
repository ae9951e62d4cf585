package app.braze;

import analytics.EventTracker;
import com.dortano.framework.brazekit.BrazeEventListener;
import dagger.Module;
import dagger.Provides;

/** Binds the event tracker that logs named events to Braze through the in-app message integration. */
@Module
public final class BrazeEventModule {
    private BrazeEventModule() {
    }

    @Provides
    static EventTracker provideEventTracker(BrazeEventListener mParticleBrazeKitIntegration) {
        return new BrazeEventLogger(mParticleBrazeKitIntegration);
    }
}
