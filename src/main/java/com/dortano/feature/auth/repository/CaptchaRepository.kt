package com.dortano.feature.auth.repository

import auth.model.Captcha
import common.result.Result
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Interface that handles the state of the Captcha component.
 */
internal interface CaptchaRepository {
    /**
     * Provides a way to observe the captcha data when it is updated.
     *
     * @return
     * * A [Flow] of [Captcha] objects containing all data required for the captcha component.
     * * It won't emit anything until the data is fetched.
     */
    fun observeCaptcha(): Flow<Captcha>

    /**
     * Provides a way to observe the captcha UI state flow to react to changes.
     *
     * @return
     * * A [MutableStateFlow] of [Captcha] objects that observes the captcha UI state.
     * * It holds null until a captcha is set.
     */
    fun getCaptchaState():MutableStateFlow<Captcha?>

    /**
     * Refreshes the captcha data held in the captcha state. It's useful when the user answered
     * incorrectly to the security question.
     *
     * @return
     * * [Result.Success] if the task succeed.
     * * [Result.Failure] if the task failed.
     */
    suspend fun refreshCaptcha(): Result<Unit, Throwable>
}
