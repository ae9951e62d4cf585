package app.result

/**
 * Marks the Retrofit methods whose failures carry their typed error body (AccountApi.verifyPassword,
 * the browse APIs). Runtime retention keeps it visible on the method; no built adapter reads it.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class AdPosition
