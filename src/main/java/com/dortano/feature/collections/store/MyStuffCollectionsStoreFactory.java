/*
 * Creates the store that maps a GetMyStuffRailInput to an AssetListResponse through
 * GetMyStuffRailStoreModule, handing it a coroutine scope, a sections repository and a
 * RemoveFromMyStuffUseCase. Like the other store factories here, it has one static method and
 * keeps no state.
 */
package com.dortano.feature.collections.store;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.collections.models.GetMyStuffRailInput;
import com.dortano.feature.mystuff.usecase.RemoveFromMyStuffUseCase;

import api.creator.SectionsRepository;

import app.catalog2.AssetListResponse;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

import app.talvitia.Provider2;
import app.talvitia.Providers;

@Instrumented
public final class MyStuffCollectionsStoreFactory implements Provider2<j_2<GetMyStuffRailInput, AssetListResponse>> {
    /**
     * The use case is an argument no other factory here takes; all three are passed to
     * createMyStuffRailStore as received, and the store goes through Providers.checkNotNull.
     */
    public static j_2<GetMyStuffRailInput, AssetListResponse> createStore(GetMyStuffRailStoreModule getMyStuffRailStoreModule, q0_2 coroutineScope, SectionsRepository sectionsRepository, RemoveFromMyStuffUseCase removeFromMyStuffUseCase) {
        return Providers.checkNotNull(getMyStuffRailStoreModule.createMyStuffRailStore(coroutineScope, sectionsRepository, removeFromMyStuffUseCase));
    }
}
