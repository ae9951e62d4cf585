/*
 * Parameterless function annotation retained at runtime so reflection can detect it.
 */
package network.annotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
internal annotation class Authenticated
