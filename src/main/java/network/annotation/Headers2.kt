/*
 * Function annotation carrying a string array, readable reflectively at runtime.
 */
package network.annotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
internal annotation class Headers2(val headers: Array<String>)
