package annotations

/*
 * Marks an API function whose request carries the account's OAuth token; [header] names the
 * header (written from its one reader, OAuthTokenInterceptor).
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class OAuthHeader(val header: String)
