/*
 * Turns a supplied Retrofit instance into a working MenuApi proxy through Retrofit.create.
 */
package app.menu

import com.newrelic.agent.android.instrumentation.Instrumented
import retrofit2.Retrofit

@Instrumented
object MenuApiFactory {

    fun createMenuApi(retrofit: Retrofit): MenuApi {
        return retrofit.create(MenuApi::class.java)
    }
}
