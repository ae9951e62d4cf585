/*
 * Marker for functions; runtime retention keeps it visible to reflection.
 */
package network.annotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
internal annotation class CacheAnnotation
