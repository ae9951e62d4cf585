/*
 * Hides menu loading behind one suspend call that yields a MenuResponse or a Throwable.
 */
package app.menu

import app.service.MenuResponse
import com.newrelic.agent.android.instrumentation.Instrumented
import app.apiresult.Result

@Instrumented
interface MenuRepository {
    suspend fun getMenu(): Result<MenuResponse, Throwable>
}
