/*
 * Retrofit endpoint that fetches the menu by GET, returning success or failure as a Result.
 */
package app.menu

import app.service.MenuResponse
import com.newrelic.agent.android.instrumentation.Instrumented
import app.apiresult.Result
import retrofit2.http.GET

@Instrumented
interface MenuApi {
    @GET("menu")
    suspend fun getMenu(): Result<MenuResponse, Throwable>
}
