package com.dortano.feature.auth.store;

import app.signin.SignInRepository;
import auth.model.AuthStep;
import auth.signin.FlexCredentials;
import dagger.Module;
import dagger.Provides;
import javax.inject.Singleton;
import kotlinx.coroutines.CoroutineScope;
import org.mobilenativefoundation.store.store5.Store;

/** Binds the flex sign-in form store (the user identifier or mobile step) over the sign-in endpoints. */
@Module
public final class FlexSignInStoreModule {
    private FlexSignInStoreModule() {
    }

    @Provides
    @Singleton
    static Store<FlexCredentials, AuthStep> provideFlexFormStore(CoroutineScope scope,
            SignInRepository signInRepository) {
        return new AuthenticationStoreModule().buildStore(scope, signInRepository);
    }
}
