/*
 * Declares one suspending GET to the widget endpoint, sending the slug as a query parameter and
 * returning raw JSON inside a Result.
 */
package com.dortano.backend.widget

import com.newrelic.agent.android.instrumentation.Instrumented
import kotlinx.serialization.json.JsonObject
import app.apiresult.Result
import retrofit2.http.GET
import retrofit2.http.Query

@Instrumented
interface WidgetApi {

    @GET("widget")
    suspend fun fetchWidget(@Query("slug") slug: String): Result<JsonObject, Throwable>
}
