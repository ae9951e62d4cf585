package com.dortano.backend.endpointconfiguration.multicdn

import com.newrelic.agent.android.instrumentation.Instrumented
import retrofit2.Retrofit

@Instrumented
internal object MultiCdnServiceFactory {

    /**
     * Creates an instance of [MultiCdnHeadService] to be used for verifying cdn url availability.
     *
     * @param retrofit Retrofit instance.
     *
     * @return New [MultiCdnHeadService] instance.
     */
    fun createService(retrofit: Retrofit): MultiCdnHeadService {
        // Retrofit builds the implementation from the interface annotations, so the base URL and
        // client come from the given instance.
        return retrofit.create(MultiCdnHeadService::class.java)
    }
}
