/*
 * Marker annotation for functions, kept at runtime for reflective lookup.
 */
package network.annotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
internal annotation class AppNamespaceHeader
