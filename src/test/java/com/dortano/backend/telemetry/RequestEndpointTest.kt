package com.dortano.backend.telemetry

import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Test

/** Error reports name an endpoint by its fixed path words: the path is cut at its first id. */
class RequestEndpointTest {

    private fun endpoint(url: String) = Request.Builder().url(url).build().endpointOf()

    @Test
    fun pathIsCutAtTheFirstNumberOrUuidSegment() {
        assertEquals("api.example.test/users", endpoint("https://api.example.test/users/123/items"))
        assertEquals(
            "api.example.test/personas",
            endpoint("https://api.example.test/personas/0f8fad5b-d9cb-469f-a165-70867728950e/avatar"),
        )
        assertEquals("api.example.test/v2/config", endpoint("https://api.example.test/v2/config/"))
    }
}
