package com.dortano.feature.auth;

import auth.signout.SignOutApiFactory;
import auth.signout.SignOutRepository;
import dagger.Module;
import dagger.Provides;
import javax.inject.Named;
import javax.inject.Singleton;
import kotlin.Unit;
import kotlinx.coroutines.CoroutineScope;
import org.mobilenativefoundation.store.store5.Store;
import retrofit2.Retrofit;

/**
 * Binds the store that signs a device out (authSignOut, keyed by the device id) through the app's Retrofit.
 * It is named, because the unqualified {@code Store<String, Unit>} is the OVP token delete store.
 */
@Module
public final class SignOutDeviceStoreModule {
    public static final String SIGN_OUT_DEVICE = "signOutDevice";

    private SignOutDeviceStoreModule() {
    }

    @Provides
    @Singleton
    @Named(SIGN_OUT_DEVICE)
    static Store<String, Unit> provideSignOutDeviceStore(CoroutineScope scope, Retrofit retrofit) {
        return new SignOutStoreModule().provideSignOutStore(scope,
                new SignOutRepository(SignOutApiFactory.INSTANCE.createSignOutApi(retrofit)));
    }
}
