/*
 * Builds the editing side of My Stuff and the membership check. One repository wraps an add store
 * and a remove store; MyStuffStoreModule builds each one from a watchlist API client on the
 * injected Retrofit, the DAO-backed local repository and a coroutine scope. The add and remove use
 * cases take that repository, the fresh my stuff fetch and a watchlist update handler.
 * IsInMyStuffUseCase sits on GetMyStuffUseCase, which is given the failover check, the rail input
 * factory and the personalised rail repository.
 */
package com.dortano.feature.mystuff.usecase;

import com.dortano.feature.browse.events.WatchListUpdateHandler;
import com.dortano.feature.browse.events.WatchListUpdateHandlerImpl;
import com.dortano.feature.browse.repository.RefreshPolicyRepository;
import com.dortano.feature.collections.models.GetMyStuffRailInputFactory;
import com.dortano.feature.collections.repository.PersonalisedRailRepository;
import com.dortano.feature.mystuff.repository.MyStuffEditRepository;
import com.dortano.feature.mystuff.repository.MyStuffRepositoryImpl;
import com.dortano.feature.mystuff.store.MyStuffStoreModule;
import com.dortano.feature.profiles.persona.usecase.IsFailoverUseCase;
import dagger.Module;
import dagger.Provides;
import kotlinx.coroutines.CoroutineScope;
import mystuff.data.MyStuffDao;
import mystuff.data.MyStuffRepository;
import retrofit2.Retrofit;
import watchlist.WatchlistApiFactory;
import watchlist.WatchlistRepository;

/**
 * Adding to and removing from My Stuff (the watchlist service, then the local my stuff uuids) and
 * whether an asset is in it (the my stuff rail), as the tiles' My Stuff CTAs ask.
 */
@Module
public final class MyStuffEditModule {
    private MyStuffEditModule() {
    }

    @Provides
    static MyStuffEditRepository provideMyStuffEditRepository(Retrofit retrofit, MyStuffDao myStuffDao,
            CoroutineScope scope) {
        // The watchlist API client and its repository are created here per call rather than
        // injected, so they are built on whatever Retrofit this component binds.
        WatchlistRepository watchlistRepository = new WatchlistRepository(WatchlistApiFactory.INSTANCE.create(retrofit));
        // The full name is needed because this local repository is
        // mystuff.data.MyStuffRepositoryImpl, not the feature's MyStuffRepositoryImpl returned
        // below.
        MyStuffRepository myStuffDatabaseDataSource = new mystuff.data.MyStuffRepositoryImpl(myStuffDao);
        // The store module is called directly as a plain object; both stores come from this one
        // instance and share the same watchlist repository, local repository and scope.
        MyStuffStoreModule storeModule = new MyStuffStoreModule();
        return new MyStuffRepositoryImpl(
                storeModule.provideAddToMyStuffStore(watchlistRepository, myStuffDatabaseDataSource, scope),
                storeModule.provideRemoveFromMyStuffStore(watchlistRepository, myStuffDatabaseDataSource, scope));
    }

    @Provides
    static WatchListUpdateHandler provideWatchListUpdateHandler(RefreshPolicyRepository refreshPolicyRepository) {
        return new WatchListUpdateHandlerImpl(refreshPolicyRepository);
    }

    @Provides
    static AddToMyStuffUseCase provideAddToMyStuffUseCase(MyStuffEditRepository repository,
            GetFreshMyStuffUseCase getFreshMyStuffUseCase, WatchListUpdateHandler myStuffUpdateHandler) {
        // provideMyStuffEditRepository is unscoped, so the add and remove use cases each get their
        // own repository, with separate stores and a separate API client.
        return new AddToMyStuffUseCaseImpl(repository, getFreshMyStuffUseCase, myStuffUpdateHandler);
    }

    @Provides
    static RemoveFromMyStuffUseCase2 provideRemoveFromMyStuffUseCase2(MyStuffEditRepository repository,
            GetFreshMyStuffUseCase getFreshMyStuffUseCase, WatchListUpdateHandler myStuffUpdateHandler) {
        return new RemoveFromMyStuffUseCase2Impl(repository, getFreshMyStuffUseCase, myStuffUpdateHandler);
    }

    @Provides
    static GetMyStuffUseCase provideGetMyStuffUseCase(IsFailoverUseCase isFailoverUseCase,
            GetMyStuffRailInputFactory getMyStuffRailInputFactory,
            PersonalisedRailRepository personalisedRailRepository) {
        return new GetMyStuffUseCaseImpl(isFailoverUseCase, getMyStuffRailInputFactory, personalisedRailRepository);
    }

    @Provides
    static IsInMyStuffUseCase provideIsInMyStuffUseCase(GetMyStuffUseCase getMyStuffUseCase) {
        // Membership is answered from the rail that GetMyStuffUseCase returns, not from the local
        // uuids the edit stores write.
        return new IsAssetInMyStuffUseCaseImpl(getMyStuffUseCase);
    }
}
