/*
 * Bare function annotation kept in bytecode and visible at runtime.
 */
package network.annotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
internal annotation class EndpointMarker
