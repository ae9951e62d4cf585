/*
 * A dagger Factory that supplies GarveTiaService: get pulls a Retrofit from the provider on each
 * call and hands it to the static create, which asks GarveTiaServiceFactory.INSTANCE to build the
 * service.
 */
package viewing.pin;

import com.newrelic.agent.android.instrumentation.Instrumented;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import retrofit2.Retrofit;

@Instrumented
public final class ProfileServiceFactory implements Factory<GarveTiaService> {
    private final Provider<Retrofit> retrofitProvider;

    public ProfileServiceFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public GarveTiaService get() {
        // No instance is cached here, so each get call makes a fresh provider request.
        return create(retrofitProvider.get());
    }

    /**
     * Preconditions.checkNotNullFromProvides throws when createService returns null, so injected
     * consumers never receive a null GarveTiaService.
     */
    public static GarveTiaService create(Retrofit retrofit) {
        return Preconditions.checkNotNullFromProvides(GarveTiaServiceFactory.INSTANCE.createService(retrofit));
    }
}
