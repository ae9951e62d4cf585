package recovery

import kotlinx.serialization.Serializable

/**
 * The error answer of the recovery-code check (api.provider.ResetPasswordApi.verifyRecoveryCode).
 * Its callers read no field of it; it is a Throwable so the store can carry it as a failure.
 */
@Serializable
class VerifyRecoveryCodeError : Throwable()
