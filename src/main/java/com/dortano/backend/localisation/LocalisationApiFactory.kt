/*
 * Creates the LocalisationApi implementation from a configured Retrofit, so that instance's base
 * URL, converters and call adapters apply to it.
 */
package com.dortano.backend.localisation

import com.newrelic.agent.android.instrumentation.Instrumented
import retrofit2.Retrofit

@Instrumented
object LocalisationApiFactory {
    fun createLocalisationApi(retrofit: Retrofit): LocalisationApi =
        retrofit.create(LocalisationApi::class.java)
}
