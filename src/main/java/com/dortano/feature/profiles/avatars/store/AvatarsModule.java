/*
 * Dagger bindings that build the avatar data chain: a single Store keyed by AvatarsStoreKey,
 * created by GetAvatarsStoreModule over an elrotor.AvatarsRepository made from the shared
 * Retrofit, then a profile AvatarsRepository that reads that store, and use cases on top of it.
 * The cached and fresh list use cases both combine the repository with PersonaUrlProvider, while
 * the by-id use case depends only on the cached list use case.
 */
package com.dortano.feature.profiles.avatars.store;

import avatars.Avatar;
import com.dortano.feature.profiles.avatars.usecase.GetCachedAllAvatarsUseCase;
import com.dortano.feature.profiles.avatars.usecase.GetCachedAllAvatarsUseCaseImpl;
import com.dortano.feature.profiles.persona.PersonaUrlProvider;
import dagger.Module;
import dagger.Provides;
import elrotor.ElroTorProvider;
import java.util.List;
import javax.inject.Singleton;
import kotlinx.coroutines.CoroutineScope;
import org.mobilenativefoundation.store.store5.Store;
import profile.avatars.AvatarsRepository;
import profile.avatars.AvatarsRepositoryImpl;
import retrofit2.Retrofit;

/** The avatars a profile can take: fetched from the address the personas' links give, kept by address. */
@Module
public final class AvatarsModule {
    /**
     * Private constructor: the module exposes only static providers and is never instantiated.
     */
    private AvatarsModule() {
    }

    /**
     * Scoped as a singleton, so every repository shares one store and whatever it has cached; the
     * store is built with the injected coroutine scope.
     */
    @Provides
    @Singleton
    static Store<AvatarsStoreKey, List<Avatar>> provideAvatarsStore(Retrofit retrofit, CoroutineScope scope) {
        return new GetAvatarsStoreModule().provideGetAvatarsStore(
                new elrotor.AvatarsRepository(ElroTorProvider.INSTANCE.create(retrofit)), scope);
    }

    /**
     * Unscoped: each injection gets a new repository, and all of them read the one singleton
     * store.
     */
    @Provides
    static AvatarsRepository provideAvatarsRepository(Store<AvatarsStoreKey, List<Avatar>> getAvatarsStore) {
        return new AvatarsRepositoryImpl(getAvatarsStore);
    }

    @Provides
    static GetCachedAllAvatarsUseCase provideGetCachedAllAvatarsUseCase(AvatarsRepository avatarRepository,
            PersonaUrlProvider personaUrlProvider) {
        return new GetCachedAllAvatarsUseCaseImpl(avatarRepository, personaUrlProvider);
    }

    /** The avatar list fetched fresh (the legacy create/edit flow's avatar step). */
    @Provides
    static com.dortano.feature.profiles.avatars.usecase.GetAllAvatarsUseCase provideGetAllAvatarsUseCase(
            AvatarsRepository avatarRepository, PersonaUrlProvider personaUrlProvider) {
        return new com.dortano.feature.profiles.avatars.usecase.GetAllAvatarsUseCaseImpl(avatarRepository,
                personaUrlProvider);
    }

    /** One avatar of the cached list, by id (the set-up journey's steps show the chosen avatar). */
    @Provides
    static com.dortano.feature.profiles.avatars.usecase.GetCachedAvatarById provideGetCachedAvatarById(
            GetCachedAllAvatarsUseCase getCachedAllAvatarsUseCase) {
        return new com.dortano.feature.profiles.avatars.usecase.GetCachedAvatarByIdImpl(getCachedAllAvatarsUseCase);
    }
}
