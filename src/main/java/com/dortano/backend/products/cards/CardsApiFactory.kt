/*
 * Builds the CardsApi implementation from the Retrofit instance the caller passes in.
 */
package com.dortano.backend.products.cards

import com.newrelic.agent.android.instrumentation.Instrumented
import retrofit2.Retrofit

@Instrumented
internal object CardsApiFactory {

    fun createApi(retrofit: Retrofit): CardsApi =
        retrofit.create(CardsApi::class.java)
}
