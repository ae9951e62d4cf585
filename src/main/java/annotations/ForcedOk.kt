package annotations

/**
 * Marks a Retrofit service method whose redirect answers (302) ForcedOkInterceptor turns into 200,
 * so the caller reads the redirect response itself. Read by reflection, so kept at runtime.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class ForcedOk
