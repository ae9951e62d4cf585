/*
 * Builds a Store5 store that submits a captcha string through CaptchaRepository and yields a
 * Captcha. The fetcher maps the repository response with toRegistration and then converts it with
 * toStoreResponse into the fetcher's result.
 */
package com.dortano.feature.auth

import app.auth.toRegistration
import app.captcha.CaptchaRepository
import auth.model.Captcha
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.core.repository.extensions.toStoreResponse
import kotlinx.coroutines.CoroutineScope
import app.apiresult.map
import org.mobilenativefoundation.store.store5.Fetcher
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreBuilder

@Instrumented
class CaptchaStoreModule {

    /**
     * The memory cache is disabled, so no Captcha is kept between requests. The store runs its
     * work in the supplied scope, so that scope's lifetime bounds it.
     */
    fun provideCaptchaStore(
        captchaNetworkDataSource: CaptchaRepository,
        scope: CoroutineScope
    ): Store<String, Captcha> =
        StoreBuilder
            .from(
                fetcher = Fetcher.ofResult<String, Captcha> { input ->
                    captchaNetworkDataSource.submitCaptcha(input)
                        .map { response ->
                            response.toRegistration()
                        }.toStoreResponse()
                }
            ).disableCache()
            .scope(scope)
            .build()
}
