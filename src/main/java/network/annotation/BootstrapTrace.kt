/*
 * Function-only marker annotation whose runtime retention lets reflection read it.
 */
package network.annotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
internal annotation class BootstrapTrace
