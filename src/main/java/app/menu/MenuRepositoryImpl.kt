/*
 * Implements MenuRepository by delegating straight to MenuApi, so the API's Result reaches callers
 * unchanged, with no caching, retry or mapping in between.
 */
package app.menu

import app.service.MenuResponse
import com.newrelic.agent.android.instrumentation.Instrumented
import app.apiresult.Result

@Instrumented
class MenuRepositoryImpl(
    private val menuApi: MenuApi,
) : MenuRepository {
    override suspend fun getMenu(): Result<MenuResponse, Throwable> {
        return menuApi.getMenu()
    }
}
