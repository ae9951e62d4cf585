package tracing

/**
 * Marks an API call whose performance is traced. Has no values; only its presence matters, and
 * reflection can see it at runtime.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class PerformanceTrace
