package result

/**
 * A method marker of the reset-password API (api.provider.ResetPasswordApi), on the calls whose
 * answers carry an error body. No adapter of the app reads it: the built result adapter leaves
 * error bodies unread.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class ParseErrorBody
