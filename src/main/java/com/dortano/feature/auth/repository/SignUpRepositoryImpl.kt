/*
 * Submits a sign-up form through the network data source and turns the reply into a captcha state
 * or a sign-up error. signUp builds the form from the params, the cached language and the stored
 * captcha, and postSignUp posts it and dispatches the parsed outcome. A redirect is fetched and
 * parsed again, captcha data is stored in the captcha state flow, and success clears that flow and
 * saves the OAuth token. An error that requires a captcha and carries a url triggers a second
 * post, with no form values, to that url. A captcha failure asks the captcha repository to
 * refresh.
 */
package com.dortano.feature.auth.repository

import com.dortano.core.common.extensions.isNotNullOrBlank
import com.dortano.core.repository.extensions.toResult
import com.dortano.feature.account.repository.AccountTokenRepository
import com.dortano.feature.auth.usecase.SignUpUseCase
import com.dortano.feature.localisation.usecase.LocalisationFlowUseCase
import datasource.SignUpNetworkDataSource
import app.signup.dto.SignUpErrorDto as SignUpException
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import mapper.toErrorStep
import mapper.toSignUpOutcome
import auth.model.Captcha
import common.result.Result
import app.signup.CaptchaState
import app.signup.SignUpError
import app.signup.SignUpOutcome

internal class SignUpRepositoryImpl(
    private val signUpNetworkDataSource: SignUpNetworkDataSource,
    private val accountTokenRepository: AccountTokenRepository,
    private val captchaRepository: com.dortano.feature.auth.repository.CaptchaRepository,
    private val getCachedLocalisationUseCase: LocalisationFlowUseCase
) : SignUpRepository {

    /**
     * Written when captcha data arrives, cleared on success, and read by signUp so the next post
     * can send the matching captcha id.
     */
    private val captchaState: MutableStateFlow<Captcha?> = captchaRepository.getCaptchaState()

    /**
     * Form field names used as keys in the posted map.
     */
    private companion object {
        private const val EMAIL_KEY = "email"
        private const val CONFIRM_EMAIL_KEY = "confirmEmail"
        private const val PASSWORD_KEY = "password"
        private const val ACCOUNT_LANGUAGE_KEY = "accountLanguage"
        private const val CONFIRM_PASSWORD_KEY = "confirmPassword"
        private const val CAPTCHA_KEY = "captcha"
        private const val CAPTCHA_ID_KEY = "captchaId"
    }

    override suspend fun signUp(params: SignUpUseCase.Params): Result<CaptchaState, SignUpError> {
        // create the post values from the user input and language etc.
        val consents = params.consents.mapValues { it.value.toString() }
        // Only the first emission of the localisation flow is used; a missing localisation gives
        // an empty language, which the blank filter below then drops.
        val language = getCachedLocalisationUseCase().first()?.language.orEmpty()
        val captcha = captchaState.value
        // Consents are added after the fixed keys, so a consent sharing a key overrides it. The
        // captcha id is sent only with a user captcha answer, and blank values are removed. For
        // example, a null answer leaves both captcha and captchaId out of the post.
        val postValues = (
            mapOf(
                EMAIL_KEY to params.email,
                CONFIRM_EMAIL_KEY to params.confirmEmail,
                PASSWORD_KEY to params.password,
                ACCOUNT_LANGUAGE_KEY to language,
                CONFIRM_PASSWORD_KEY to params.confirmPassword,
                CAPTCHA_KEY to params.captcha.orEmpty(),
                CAPTCHA_ID_KEY to if (params.captcha != null) captcha?.captchaId.orEmpty() else ""
            ) + consents
            ).filterValues { it.isNotNullOrBlank() }
        // No endpoint is given here, so the data source's default sign-up endpoint is used.
        return postSignUp(postValues)
    }

    private suspend fun handleSuccess(oAuthToken: String): Result<CaptchaState, SignUpError> {
        // Clearing the stored captcha means a later sign-up sends no captcha id from this session.
        captchaState.value = null
        accountTokenRepository.setOAuthToken(oAuthToken)
        return Result.Success(CaptchaState.Success)
    }

    private fun handleCaptcha(captchaData: SignUpOutcome.CaptchaData, requestCaptchaUrl: String?): Result<CaptchaState, SignUpError> {
        // requestCaptchaUrl is non-null only when the reply came from a fetchCaptcha post.
        val captcha = Captcha(captchaId = captchaData.captcha.captchaId, captchaImageUrl = captchaData.captcha.captchaImageUrl, captchaAudioUrl = captchaData.captcha.captchaAudioUrl, requestCaptchaUrl = requestCaptchaUrl)
        captchaState.value = captcha
        return Result.Success(CaptchaState.CaptchaData(captcha = captcha))
    }

    /**
     * Shared by postSignUp and redirect, so every reply is dispatched the same way whichever call
     * produced it.
     */
    private suspend fun handleSignUpState(signUpState: SignUpOutcome, requestCaptchaUrl: String? = null): Result<CaptchaState, SignUpError> = when (signUpState) {
        is SignUpOutcome.Redirect -> redirect(signUpState.url)
        is SignUpOutcome.CaptchaData -> handleCaptcha(signUpState, requestCaptchaUrl)
        is SignUpOutcome.Success -> handleSuccess(signUpState.oauthToken)
        // An unrecognised outcome becomes a generic failure rather than a success.
        SignUpOutcome.Unknown -> Result.Failure(SignUpError.Generic())
    }

    /**
     * Actions the POST call to the sign up request.
     *
     * @param params contains the post params
     * @param endpoint a bespoke endpoint to post to, if any
     * @param requestCaptchaUrl the url that created the captcha data for the current session, if any.
     */
    private suspend fun postSignUp(
        params: Map<String, String> = mapOf(),
        endpoint: String? = null,
        requestCaptchaUrl: String? = null
    ): Result<CaptchaState, SignUpError> = signUpNetworkDataSource.postSignUp(endpoint = endpoint, params = params)
        .toResult()
        .fold(
            success = { handleSignUpState(signUpState = it.toSignUpOutcome(), requestCaptchaUrl = requestCaptchaUrl) },
            failure = { handleSignUpError(it) }
        )

    /** Maps a sign up error; requests a captcha when one is required and refreshes it on a captcha failure. */
    private suspend fun handleSignUpError(error: Throwable): Result<CaptchaState, SignUpError> = when (error) {
        is SignUpException -> when (val mappedError = error.toErrorStep()) {
            is SignUpError.CaptchaRequired ->
                if (mappedError.url.isNotNullOrBlank()) fetchCaptcha(mappedError.url) else Result.Failure(mappedError)
            is SignUpError.CaptchaFailure -> {
                // The refresh runs before the failure is returned, so the caller gets the error
                // while a new captcha is requested.
                captchaRepository.refreshCaptcha()
                Result.Failure(mappedError)
            }
            else -> Result.Failure(mappedError)
        }
        else -> Result.Failure(SignUpError.Generic())
    }

    /** Posts the sign up to the captcha endpoint, remembering it as the captcha's request url. */
    private suspend fun fetchCaptcha(endpoint: String?): Result<CaptchaState, SignUpError> =
        postSignUp(endpoint = endpoint, requestCaptchaUrl = endpoint)

    /** Performs a redirect to an endpoint, and returns the CaptchaState. */
    private suspend fun redirect(endpoint: String): Result<CaptchaState, SignUpError> {
        // The redirect reply is parsed without a request url, so captcha data arriving this way is
        // stored with a null requestCaptchaUrl. A failure goes through the same error handling and
        // can start a captcha fetch.
        return signUpNetworkDataSource.fetchRedirect(endpoint)
            .toResult()
            .fold(
                success = {
                    handleSignUpState(signUpState = it.toSignUpOutcome())
                },
                failure = { handleSignUpError(it) }
            )
    }
}
