/*
 * Runtime-visible marker annotation, restricted by its target to functions.
 */
package network.annotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
internal annotation class ResponseAnnotation
