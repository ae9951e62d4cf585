package com.dortano.backend.endpointconfiguration.multicdn

import com.newrelic.agent.android.instrumentation.Instrumented
import retrofit2.Response
import retrofit2.http.HEAD
import retrofit2.http.Url

/**
 * Service for making HEAD requests to check the availability of urls.
 */
@Instrumented
internal interface MultiCdnHeadService {

    /**
     * Makes a HEAD request to the given url.
     *
     * @param url URL to test for availability.
     */
    @HEAD
    suspend fun headUrl(@Url url: String): Response<Unit>
}
