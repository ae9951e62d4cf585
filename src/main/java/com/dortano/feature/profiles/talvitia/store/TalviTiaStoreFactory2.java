package com.dortano.feature.profiles.talvitia.store;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dortano.backend.personas.PersonasDataSource;

import java.util.List;

import kotlinx.coroutines.q0_2;

import app.rating.TalviTia;

import org.mobilenativefoundation.store.store5.j_2;

import app.talvitia.Provider2;
import app.talvitia.Providers;

/**
 * Provider for the maturity-rating store, keyed by a plain String and yielding the list of
 * TalviTia values.
 */
@Instrumented
public final class TalviTiaStoreFactory2 implements Provider2<j_2<String, List<TalviTia>>> {
    public static j_2<String, List<TalviTia>> provideTalviTiaStore(TalviTiaStoreFactory talviTiaStoreFactory, PersonasDataSource personasDataSource, q0_2 coroutineScope) {
        // Construction is delegated to TalviTiaStoreFactory, which receives the personas
        // data source and the scope the store runs in.
        return Providers.checked(talviTiaStoreFactory.createStore(personasDataSource, coroutineScope));
    }
}
