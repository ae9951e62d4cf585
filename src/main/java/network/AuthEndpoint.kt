package network

/**
 * A method marker of the reset-password and OTP sign-in APIs (api.provider.ResetPasswordApi, otp.OtpApi).
 * No interceptor or adapter of the app reads it; it only marks the methods it is placed on.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class AuthEndpoint
