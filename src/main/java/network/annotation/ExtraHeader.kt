package network.annotation

/**
 * Has no values; only its presence matters, and reflection can see it at runtime. In no file:
 * written from its caller (the search API).
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
internal annotation class ExtraHeader
