package apiconfig

/**
 * A method marker of the sign-in API (app.signin.SignInApi), on each of its calls. No interceptor
 * or adapter of the app reads it; it only marks the methods it is placed on.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class AdPosition
