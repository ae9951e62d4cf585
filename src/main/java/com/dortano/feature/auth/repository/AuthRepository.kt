package com.dortano.feature.auth.repository

import app.account.password.ForgotAccountPasswordForm
import app.account.password.ForgotAccountPasswordFormError
import app.account.password.ForgotPasswordRequestParams
import app.account.password.ForgotPasswordResult
import app.account.password.GetUpdatePasswordFormResponse
import com.dortano.app.account.password.RequestOtpResponse
import com.dortano.app.account.password.SignInParams
import app.account.password.SubmitUpdatePasswordFormInput
import app.account.password.UpdatePasswordException
import auth.model.AuthStep
import auth.model.RecoveryCodeForm
import auth.model.RecoveryCodeFormError
import auth.model.ResetPasswordResult
import auth.signin.FlexCredentials
import common.result.Result

/**
 * Interface for authentication and account management operations.
 *
 * This repository handles:
 * - Sign-in and sign-up operations
 * - Password recovery operations
 * - Account settings management
 * - Device management
 */
interface AuthRepository {
    /**
     * Removes a device from the user's account.
     *
     * @param deviceId The ID of the device to be removed.
     * @return A [Result] indicating success or failure of the operation:
     *         - Success: Unit when the device is successfully removed.
     *         - Failure: Throwable with the error information.
     */
    suspend fun removeDevice(deviceId: String): Result<Unit, Throwable>

    /**
     * Initiates the sign-in process.
     *
     * @param params The [SignInParams] for the sign-in.
     * @return A [Result] containing:
     *         - Success: [GetUpdatePasswordFormResponse].
     *         - Failure: [UpdatePasswordException] with error details.
     */
    suspend fun signIn(params: SignInParams): Result<GetUpdatePasswordFormResponse, UpdatePasswordException>

    /**
     * Requests an OTP (One-Time Password) for password reset.
     *
     * @param params The [SubmitUpdatePasswordFormInput] to submit.
     * @return A [Result] containing:
     *         - Success: [RequestOtpResponse] with the OTP request details.
     *         - Failure: [UpdatePasswordException] with error details.
     */
    suspend fun requestOtp(params: SubmitUpdatePasswordFormInput): Result<RequestOtpResponse, UpdatePasswordException>

    /**
     * Submits a recovery code for password reset.
     *
     * @param recoveryCodeForm The [RecoveryCodeForm] to submit.
     * @return A [Result] containing:
     *         - Success: [ResetPasswordResult] with the password reset result.
     *         - Failure: [RecoveryCodeFormError] with error details.
     */
    suspend fun submitRecoveryCode(recoveryCodeForm: RecoveryCodeForm): Result<ResetPasswordResult, RecoveryCodeFormError>

    /**
     * Initiates the sign-up process with the provided Flex credentials.
     *
     * @param params The [FlexCredentials] containing the new user's credentials.
     * @return A [Result] indicating success or failure:
     *         - Success: [AuthStep] with the next step in the authentication process.
     *         - Failure: Throwable with error information.
     */
    suspend fun startSignUp(params: FlexCredentials): Result<AuthStep, Throwable>

    /**
     * Retrieves the account settings form for password recovery.
     *
     * @return A [Result] containing:
     *         - Success: [ForgotAccountPasswordForm] with the account settings form.
     *         - Failure: [ForgotAccountPasswordFormError] with error details.
     */
    suspend fun getAccountSettings(): Result<ForgotAccountPasswordForm, ForgotAccountPasswordFormError>

    /**
     * Initiates the forgot password process.
     *
     * @param forgotPasswordRequestParams The [ForgotPasswordRequestParams] to submit.
     * @return A [Result] containing:
     *         - Success: [ForgotPasswordResult.Success] with success information.
     *         - Failure: [ForgotPasswordResult.Error] with error details.
     */
    suspend fun forgotPassword(
        forgotPasswordRequestParams: ForgotPasswordRequestParams
    ): Result<ForgotPasswordResult.Success, ForgotPasswordResult.Error>
}
