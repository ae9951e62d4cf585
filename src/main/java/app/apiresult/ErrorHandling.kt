/*
 * Marker for functions, readable through reflection at runtime since retention is RUNTIME.
 */
package app.apiresult

@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class ErrorHandling
