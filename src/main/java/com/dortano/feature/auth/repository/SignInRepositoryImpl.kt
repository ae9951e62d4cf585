/*
 * Drives a multi-step sign-in exchange with a server and reports the outcome as a SignInState or a
 * SignInFailure. signIn stores the device id, then picks the first request by credential type.
 * Each network response is turned into a SignInStep by AuthStepMapper, and
 * handleSignInSuccessResponse either sends the next request (post credentials, follow a redirect,
 * fetch a captcha) or ends the chain. The credential object is passed along through those calls so
 * that a later PostSignIn step knows which form fields to send. Captcha details stay in the shared
 * captchaState until sign-in succeeds, and a received token is stored and may trigger a
 * subscription refresh, while partner sign-in goes through a Store instead of the step chain.
 */
package com.dortano.feature.auth.repository

import com.newrelic.agent.android.instrumentation.Instrumented
import auth.model.Captcha
import auth.model.CaptchaSessionData
import com.dortano.core.repository.extensions.toResult
import com.dortano.feature.account.repository.AccountTokenRepository
import com.dortano.feature.account.repository.UserSubscriptionRepository
import com.dortano.feature.auth.store.SignInStoreOutput
import com.dortano.feature.auth.store.Input as SignInWithPartnerInput
import common.result.Result
import result.Result as CallResult
import auth.signin.dto.SignInErrorDto
import auth.signin.dto.SignInResponse
import app.features.FeatureFlag
import app.features.FeatureFlags
import kotlinx.coroutines.flow.first
import app.auth.AuthStepMapper
import app.signin.SignInRepository as SignInNetworkDataSource
import org.mobilenativefoundation.store.store5.Store
import org.mobilenativefoundation.store.store5.StoreReadRequest
import auth.signin.SignInCredentials
import auth.signin.SignInFailure
import auth.signin.SignInState
import signin.SignInStep

@Instrumented
internal class SignInRepositoryImpl(
    private val signInNetworkDataSource: SignInNetworkDataSource,
    private val accountTokenRepository: AccountTokenRepository,
    private val userSubscriptionRepository: UserSubscriptionRepository,
    private val featureFlags: FeatureFlags,
    private val captchaRepository: CaptchaRepository,
    private val signInWithPartnerStore: Store<SignInWithPartnerInput, SignInStoreOutput>
) : SignInRepository {

    /**
     * Set at the start of every signIn call and read by every request helper and by the
     * subscription refresh. It is a single field for the whole instance, so each call overwrites
     * the value the previous call used. Because it is lateinit, reading it before signIn has run
     * throws.
     */
    private lateinit var deviceId: String

    /**
     * Holds the captcha currently shown to the user. It is written when a CaptchaStep arrives,
     * read by postSignInWithCaptcha to fill in the answer, and set to null when a token is
     * handled. It is obtained once at construction, so every call reads and writes the same
     * holder.
     */
    private val captchaState = captchaRepository.getCaptchaState()

    /**
     * Function in charge of handling sign in when there is an input
     *
     * * [SignInNetworkDataSource] it is used for fetching the data.
     * * [captchaState] it is used for refreshing the captcha output if required.
     *
     * @param signInInput information provided for signing in
     */
    override suspend fun signIn(signInInput: SignInCredentials): Result<SignInState, SignInFailure> {
        // This must run before the dispatch because every branch reads deviceId. A missing id is
        // stored as an empty string rather than leaving the field unset.
        deviceId = signInInput.deviceId ?: ""
        // FinalizedPartialAccountSignIn hands on only its mobile flag, so that path carries no
        // credentials. The password, mobile and OTP variants are passed on so that a later
        // PostSignIn step can post their form fields.
        return when (signInInput) {
            is SignInCredentials.CaptchaAnswer -> postSignInWithCaptcha(signInInput)
            is SignInCredentials.PasswordCredentials -> getSignIn(signInInput)
            is SignInCredentials.MobileCredentials -> getSignInMobile(signInInput)
            is SignInCredentials.OtpSignIn -> getSignInWithOtp(signInInput)
            is SignInCredentials.PartnerSignIn -> signInWithPartner(signInInput)
            is SignInCredentials.FinalizedPartialAccountSignIn -> getSignInFinalizedPartialAccount(signInInput.isMobilePartialAccount)
        }
    }

    /**
     * Function in charge of signing in with partner.
     *
     * @param signInInput: Partner information for sign in.
     */
    suspend fun signInWithPartner(signInInput: SignInCredentials.PartnerSignIn): Result<SignInState, SignInFailure> {
        // A fresh read request makes the store use its fetcher instead of returning cached output.
        // deviceId comes from the field, so this method relies on signIn having set it first.
        val request = StoreReadRequest.fresh(
            SignInWithPartnerInput(
                token = signInInput.token,
                deviceId = deviceId,
                partner = signInInput.partner
            )
        )
        // Only the first emission of the stream is awaited. toResult turns it into a Success or a
        // Failure, and on success the token from the store output is saved before success is
        // reported.
        val result: Result<SignInState.SignInSuccess, Throwable> =
            when (val storeResult = signInWithPartnerStore.stream(request).toResult().first()) {
                is Result.Success -> {
                    with(storeResult.value) {
                        handleSignInSuccess(
                            oauthToken = token
                        )
                        Result.Success(SignInState.SignInSuccess)
                    }
                }

                is Result.Failure -> {
                    Result.Failure(storeResult.error)
                }
            }
        // Widens the typed result to the common return type. Store errors keep their cause inside
        // GenericFailure, unlike errors on the network path, and they never trigger a captcha
        // refresh.
        return when (result) {
            is Result.Success -> Result.Success(result.value)
            is Result.Failure -> Result.Failure(SignInFailure.GenericFailure(result.error))
        }
    }

    /**
     * Posts to the endpoint from a PostSignIn step with the V2 header and no form fields. The OTP
     * credentials are passed back in, so a further PostSignIn step posts again to its new
     * endpoint.
     */
    private suspend fun postSignInWithOtp(
        endpoint: String,
        credentials: SignInCredentials.OtpSignIn
    ): Result<SignInState, SignInFailure> {
        return signInNetworkDataSource.postSignIn(
            deviceId = deviceId,
            endpoint = endpoint,
            useV2Header = true
        ).toResult().let { result ->
            when (result) {
                is CallResult.Success -> {
                    handleSignInSuccessResponse(
                        response = result.value,
                        mobileSignInCredentials = null,
                        signInCredentials = null,
                        signInWithOtp = credentials,
                        captchaSessionData = null
                    )
                }
                is CallResult.Failure -> {
                    handleSignInErrorResponse(result.error)
                }
            }
        }
    }

    /**
     * Follows a RedirectStep with a GET. No credentials or captcha data are passed on, so if the
     * redirect answers with a PostSignIn step, the chain ends in GenericFailure.
     */
    private suspend fun redirect(endpoint: String): Result<SignInState, SignInFailure> {
        return signInNetworkDataSource.getSignIn(
            deviceId = deviceId,
            endpoint = endpoint
        ).toResult().let { result ->
            when (result) {
                is CallResult.Success -> {
                    handleSignInSuccessResponse(
                        response = result.value,
                        mobileSignInCredentials = null,
                        signInCredentials = null,
                        signInWithOtp = null,
                        captchaSessionData = null
                    )
                }
                is CallResult.Failure -> {
                    handleSignInErrorResponse(result.error)
                }
            }
        }
    }

    /**
     * Requests a new captcha by posting to the session's request URL; a null session sends a null
     * endpoint. The session data is passed on so the resulting CaptchaStep can store the session
     * id together with the submit and request URLs.
     */
    private suspend fun fetchCaptcha(captchaSessionData: CaptchaSessionData?): Result<SignInState, SignInFailure> {
        return signInNetworkDataSource.postSignIn(
            deviceId = deviceId,
            endpoint = captchaSessionData?.requestCaptchaUrl
        ).toResult().let { result ->
            when (result) {
                is CallResult.Success -> {
                    handleSignInSuccessResponse(
                        response = result.value,
                        mobileSignInCredentials = null,
                        signInCredentials = null,
                        signInWithOtp = null,
                        captchaSessionData = captchaSessionData
                    )
                }
                is CallResult.Failure -> {
                    handleSignInErrorResponse(result.error)
                }
            }
        }
    }

    /**
     * First step of password sign-in: a GET on the data source's default endpoint. If the reply
     * maps to a PostSignIn step, these credentials are posted there. For example, GET →
     * PostSignIn(endpoint) → postSignIn → TokenStep(token) → token saved → SignInSuccess.
     */
    private suspend fun getSignIn(input: SignInCredentials.PasswordCredentials): Result<SignInState, SignInFailure> {
        return signInNetworkDataSource.getSignIn(
            deviceId = deviceId
        ).toResult().let { result ->
            when (result) {
                is CallResult.Success -> {
                    handleSignInSuccessResponse(
                        response = result.value,
                        mobileSignInCredentials = null,
                        signInCredentials = input,
                        signInWithOtp = null,
                        captchaSessionData = null
                    )
                }
                is CallResult.Failure -> {
                    handleSignInErrorResponse(result.error)
                }
            }
        }
    }

    /**
     * Works like getSignIn but sends the V2 header. The mobile credentials are passed along so
     * that postSignInMobile is the branch chosen on a PostSignIn step.
     */
    private suspend fun getSignInMobile(input: SignInCredentials.MobileCredentials): Result<SignInState, SignInFailure> {
        return signInNetworkDataSource.getSignIn(
            deviceId = deviceId,
            useV2Header = true
        ).toResult().let { result ->
            when (result) {
                is CallResult.Success -> {
                    handleSignInSuccessResponse(
                        response = result.value,
                        mobileSignInCredentials = input,
                        signInCredentials = null,
                        signInWithOtp = null,
                        captchaSessionData = null
                    )
                }
                is CallResult.Failure -> {
                    handleSignInErrorResponse(result.error)
                }
            }
        }
    }

    /**
     * OTP sign-in starts with a GET on the redirect URL carried by the input instead of the
     * default endpoint.
     */
    private suspend fun getSignInWithOtp(input: SignInCredentials.OtpSignIn): Result<SignInState, SignInFailure> {
        val redirectUrl = input.redirectUrl
        return signInNetworkDataSource.getSignIn(
            deviceId = deviceId,
            endpoint = redirectUrl,
            useV2Header = true
        ).toResult().let { result ->
            when (result) {
                is CallResult.Success -> {
                    handleSignInSuccessResponse(
                        response = result.value,
                        mobileSignInCredentials = null,
                        signInCredentials = null,
                        signInWithOtp = input,
                        captchaSessionData = null
                    )
                }
                is CallResult.Failure -> {
                    handleSignInErrorResponse(result.error)
                }
            }
        }
    }

    /**
     * The V2 header is sent only for mobile partial accounts. No credentials are passed, so only
     * steps that need no form fields, such as TokenStep or PartialAccountStep, can succeed on this
     * path.
     */
    private suspend fun getSignInFinalizedPartialAccount(isMobilePartialAccount: Boolean): Result<SignInState, SignInFailure> {
        return signInNetworkDataSource.getSignIn(
            deviceId = deviceId,
            useV2Header = isMobilePartialAccount
        ).toResult().let { result ->
            when (result) {
                is CallResult.Success -> {
                    handleSignInSuccessResponse(
                        response = result.value,
                        mobileSignInCredentials = null,
                        signInCredentials = null,
                        signInWithOtp = null,
                        captchaSessionData = null
                    )
                }
                is CallResult.Failure -> {
                    handleSignInErrorResponse(result.error)
                }
            }
        }
    }

    /**
     * Only SignInErrorDto errors are inspected. The mapper's captcha and failed-sign-in results
     * are returned as they are; anything else, including throwables that are not DTOs, becomes a
     * GenericFailure without a cause.
     */
    private suspend fun handleSignInErrorResponse(error: Throwable): Result<SignInState, SignInFailure> {
        return when (error) {
            is SignInErrorDto -> {
                when (val failure = AuthStepMapper.toStepState(error)) {
                    is SignInFailure.CaptchaFailure -> {
                        // A captcha failure asks the repository for a new captcha before the
                        // failure is returned.
                        captchaRepository.refreshCaptcha()
                        Result.Failure(failure)
                    }
                    is SignInFailure.FailedToSignIn -> Result.Failure(failure)
                    else -> Result.Failure(SignInFailure.GenericFailure())
                }
            }
            else -> Result.Failure(SignInFailure.GenericFailure())
        }
    }

    /**
     * Runs whenever a token is obtained, either from the step chain or from the partner store. The
     * stored captcha is cleared first, so a later CaptchaAnswer with no new captcha fails with
     * GenericFailure.
     */
    private suspend fun handleSignInSuccess(oauthToken: String) {
        captchaState.value = null
        accountTokenRepository.setOAuthToken(oauthToken)
        // Without the LightweightPortfolio flag nothing more is done. With the flag on, user
        // details are requested for this deviceId as a cached read with refresh enabled.
        if (!featureFlags.isEnabled(FeatureFlag.LightweightPortfolio)) {
            return
        }
        // Refresh the user subscription.
        userSubscriptionRepository.fetchUserDetails(StoreReadRequest.cached(deviceId, refresh = true))
    }

    private suspend fun handleSignInSuccessResponse(
        response: SignInResponse,
        mobileSignInCredentials: SignInCredentials.MobileCredentials?,
        signInCredentials: SignInCredentials.PasswordCredentials?,
        signInWithOtp: SignInCredentials.OtpSignIn?,
        captchaSessionData: CaptchaSessionData?
    ): Result<SignInState, SignInFailure> {
        // Every network response passes through here. Steps that need another request call a
        // helper whose response ends up here again, so the chain continues until a token, captcha,
        // partial-account or unknown step, or an error, ends it.
        val state: SignInStep = AuthStepMapper.toState(response)
        return when (state) {
            is SignInStep.PostSignIn -> {
                // The first non-null credential decides which post is sent; every caller passes at
                // most one. When none is passed, as after a redirect, a captcha or a finalized
                // partial account, a PostSignIn step cannot be answered.
                when {
                    signInCredentials != null -> {
                        postSignIn(endpoint = state.endpoint, credentials = signInCredentials)
                    }
                    mobileSignInCredentials != null -> {
                        postSignInMobile(endpoint = state.endpoint, credentials = mobileSignInCredentials)
                    }
                    signInWithOtp != null -> {
                        postSignInWithOtp(endpoint = state.endpoint, credentials = signInWithOtp)
                    }
                    else ->
                        Result.Failure(SignInFailure.GenericFailure())
                }
            }
            is SignInStep.TokenStep -> {
                // The token is saved and the captcha is cleared before success is reported.
                handleSignInSuccess(oauthToken = state.token)
                Result.Success(SignInState.SignInSuccess)
            }
            // An unrecognised step ends the chain; nothing is saved and the captcha state is left
            // unchanged.
            SignInStep.UnknownStep -> {
                Result.Failure(SignInFailure.GenericFailure())
            }
            is SignInStep.CaptchaStep -> {
                // The session fields come from the CaptchaSessionStep that led here through
                // fetchCaptcha, or from the captcha just answered; on any other path they are null.
                captchaState.value = Captcha(
                    captchaAudioUrl = state.captcha.captchaAudioUrl,
                    captchaImageUrl = state.captcha.captchaImageUrl,
                    captchaId = state.captcha.captchaId,
                    captchaSessionId = captchaSessionData?.sessionId,
                    submitCaptchaUrl = captchaSessionData?.submitCaptchaUrl,
                    requestCaptchaUrl = captchaSessionData?.requestCaptchaUrl
                )
                // The caller is expected to show the stored captcha and come back with a
                // CaptchaAnswer.
                Result.Success(SignInState.CaptchaRequired)
            }
            is SignInStep.RedirectStep -> {
                redirect(endpoint = state.url)
            }
            is SignInStep.CaptchaSessionStep -> {
                fetchCaptcha(captchaSessionData = state.captchaSessionData)
            }
            is SignInStep.PartialAccountStep -> {
                // The partial-account token goes back to the caller without being stored through
                // accountTokenRepository.
                Result.Success(SignInState.PartialAccount(state.token))
            }
        }
    }

    /**
     * Answers the captcha stored by an earlier CaptchaStep. If none is stored, no request is made
     * and GenericFailure is returned.
     */
    private suspend fun postSignInWithCaptcha(captchaAnswer: SignInCredentials.CaptchaAnswer): Result<SignInState, SignInFailure> {
        return captchaState.value?.let { captcha ->
            val captchaSubmitResponseUrl = captcha.submitCaptchaUrl
            val captchaId = captcha.captchaId
            // The answer's own id fields are overwritten with those of the stored captcha, and a
            // missing session id is sent as an empty string.
            val captchaSessionId = captcha.captchaSessionId ?: ""
            val autofilledAnswer = captchaAnswer.copy(
                captchaId = captchaId,
                captchaSessionId = captchaSessionId
            )
            val payload = autofilledAnswer.toFormFields()

            signInNetworkDataSource.postSignIn(deviceId, captchaSubmitResponseUrl, payload).toResult().let { result ->
                when (result) {
                    is CallResult.Success -> {
                        // The stored captcha session data is passed on, so if the server
                        // answers with another CaptchaStep the new captcha keeps the session,
                        // submit and request URLs of the one just answered.
                        handleSignInSuccessResponse(
                            response = result.value,
                            mobileSignInCredentials = null,
                            signInCredentials = null,
                            signInWithOtp = null,
                            captchaSessionData = CaptchaSessionData(
                                sessionId = captcha.captchaSessionId,
                                submitCaptchaUrl = captcha.submitCaptchaUrl,
                                requestCaptchaUrl = captcha.requestCaptchaUrl
                            )
                        )
                    }
                    is CallResult.Failure -> {
                        // A rejected answer that maps to CaptchaFailure triggers a captcha refresh
                        // inside handleSignInErrorResponse; the stored captcha stays in place.
                        handleSignInErrorResponse(result.error)
                    }
                }
            }
        } ?: Result.Failure(SignInFailure.GenericFailure())
    }

    /**
     * Posts the password form fields to the step's endpoint. The credentials are passed on again,
     * so another PostSignIn step posts them once more.
     */
    private suspend fun postSignIn(endpoint: String, credentials: SignInCredentials.PasswordCredentials): Result<SignInState, SignInFailure> {
        return signInNetworkDataSource.postSignIn(
            deviceId,
            endpoint = endpoint,
            params = credentials.toFormFields()
        ).toResult().let { result ->
            when (result) {
                is CallResult.Success -> {
                    handleSignInSuccessResponse(
                        response = result.value,
                        mobileSignInCredentials = null,
                        signInCredentials = credentials,
                        signInWithOtp = null,
                        captchaSessionData = null
                    )
                }
                is CallResult.Failure -> {
                    handleSignInErrorResponse(result.error)
                }
            }
        }
    }

    private suspend fun postSignInMobile(endpoint: String, credentials: SignInCredentials.MobileCredentials): Result<SignInState, SignInFailure> {
        // Mobile counterpart of postSignIn that sends the V2 header, like the rest of the mobile
        // flow.
        return signInNetworkDataSource.postSignIn(deviceId, endpoint = endpoint, params = credentials.toFormFields(), useV2Header = true).toResult().let { result ->
            when (result) {
                is CallResult.Success -> {
                    handleSignInSuccessResponse(
                        response = result.value,
                        signInCredentials = null,
                        mobileSignInCredentials = credentials,
                        signInWithOtp = null,
                        captchaSessionData = null
                    )
                }
                is CallResult.Failure -> {
                    handleSignInErrorResponse(result.error)
                }
            }
        }
    }
}
