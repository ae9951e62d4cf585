package network.annotation

/* Name of the header that carries the token. */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
internal annotation class TokenHeader(val header: String = "x-token")
