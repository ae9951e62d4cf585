/*
 * Creates the store that maps a GetRailLevelInput to a Section by calling
 * GetRailLevelStoreModule.provideGetRailLevelStore with the given coroutine scope and sections
 * repository.
 */
package com.dortano.feature.collections.store;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.feature.collections.models.GetRailLevelInput;

import api.creator.SectionsRepository;

import app.catalog2.Section;

import kotlinx.coroutines.q0_2;

import org.mobilenativefoundation.store.store5.j_2;

import app.talvitia.Provider2;
import app.talvitia.Providers;

@Instrumented
public final class GenreCollectionsStoreFactory implements Provider2<j_2<GetRailLevelInput, Section>> {
    /**
     * Unlike the continue-watching factory it takes no cache; the module's result passes through
     * Providers.checkNotNull.
     */
    public static j_2<GetRailLevelInput, Section> createStore(GetRailLevelStoreModule getRailLevelStoreModule, q0_2 coroutineScope, SectionsRepository sectionsRepository) {
        return Providers.checkNotNull(getRailLevelStoreModule.provideGetRailLevelStore(coroutineScope, sectionsRepository));
    }
}
