/*
 * Supplies a CardsApi that CardsApiFactory.INSTANCE.createApi builds from the given Retrofit,
 * returned through Providers.checkNotNull.
 */
package com.dortano.backend.products.cards;

import com.newrelic.agent.android.instrumentation.Instrumented;

import retrofit2.Retrofit;

import provision.Providers;

@Instrumented
public final class CardsApiFactory2 implements provision.Provider2<CardsApi> {

    public static CardsApi provideCardsApi(Retrofit retrofit) {
        return Providers.checkNotNull(CardsApiFactory.INSTANCE.createApi(retrofit));
    }
}
