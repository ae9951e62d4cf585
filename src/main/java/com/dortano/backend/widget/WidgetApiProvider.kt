/*
 * Builds a WidgetApi implementation from the given Retrofit instance.
 */
package com.dortano.backend.widget

import com.newrelic.agent.android.instrumentation.Instrumented
import retrofit2.Retrofit

@Instrumented
object WidgetApiProvider {

    fun createApi(retrofit: Retrofit): WidgetApi = retrofit.create(WidgetApi::class.java)
}
