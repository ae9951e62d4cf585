/*
 * Module-internal function marker, retained at runtime so reflection can find it.
 */
package network.annotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
internal annotation class RetryAfterMarker
