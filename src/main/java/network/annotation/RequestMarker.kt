/*
 * Function-targeted marker annotation, retained so reflection can see it.
 */
package network.annotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
internal annotation class RequestMarker
