/*
 * Keeps captcha state in one in-memory state flow and refreshes it through a Store5 store keyed by
 * the captcha request URL. Observers see only non-null states. A caller must first put a captcha
 * with requestCaptchaUrl into the shared mutable state; refreshing then fetches fresh data and
 * copies the new id, image and audio URLs into that state.
 */
package com.dortano.feature.auth.repository

import auth.model.Captcha
import common.result.Result
import com.dortano.core.repository.extensions.errorOrNull
import com.dortano.core.repository.extensions.filterLoading
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest
import org.mobilenativefoundation.store.store5.StoreReadResponse

internal class CaptchaRepositoryImpl(
    private val captchaDataStore: Store<String, Captcha>
) : CaptchaRepository {
    /**
     * Starts as null, so observeCaptcha emits nothing until a captcha is written here.
     * getCaptchaState hands out this same mutable instance.
     */
    private val captchaState = MutableStateFlow<Captcha?>(null)

    override fun observeCaptcha(): Flow<Captcha> = getCaptchaState().filterNotNull()

    override fun getCaptchaState() = captchaState

    override suspend fun refreshCaptcha(): Result<Unit, Throwable> {
        // With no current state or no requestCaptchaUrl, this returns a Failure without calling
        // the store. Otherwise the first response left after filterLoading decides the result.
        return getCaptchaState().value?.requestCaptchaUrl?.let { requestCaptchaUrl->
            captchaDataStore.stream(
                StoreReadRequest.fresh(
                    key = requestCaptchaUrl
                )
            ).filterLoading().map<_, Result<Unit, Throwable>> { storeReadResponse ->
                when (storeReadResponse) {
                    is StoreReadResponse.Data -> {
                        // The copy is made onto the value read at this moment. If the state became
                        // null in the meantime, it stays null and Success is still returned.
                        getCaptchaState().value = getCaptchaState().value?.copy(
                            captchaId = storeReadResponse.requireData().captchaId,
                            captchaImageUrl = storeReadResponse.requireData().captchaImageUrl,
                            captchaAudioUrl = storeReadResponse.requireData().captchaAudioUrl,
                        )
                        Result.Success(Unit)
                    }
                    is StoreReadResponse.Error.Exception -> Result.Failure(storeReadResponse.error)
                    is StoreReadResponse.Error.Message -> Result.Failure(Exception(storeReadResponse.message))
                    else -> storeReadResponse.errorOrNull()?.let { Result.Failure(it) }
                        ?: Result.Failure(Throwable("Unexpected StoreReadResponse while refreshCaptcha"))
                }
            }.first()
        } ?: Result.Failure(IllegalStateException("requestCaptchaUrl not found"))
    }
}
