package app.pdp;

import com.dortano.legacy.monolith.pdp.PdpContainerFactory;
import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.Module;
import dagger.Provides;

/**
 * Gives the details activity (PdpActivity) its container: PdpContainerFactory's one
 * implementation, PdpFragmentFactory. In no file: written for the activities' component.
 */
@Instrumented
@Module
public final class PdpContainerModule {

    private PdpContainerModule() {
    }

    @Provides
    static PdpContainerFactory providePdpContainerFactory() {
        return new PdpFragmentFactory();
    }
}
