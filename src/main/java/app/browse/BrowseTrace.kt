/*
 * Runtime-retained marker annotation that may be placed only on functions.
 */
package app.browse

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
internal annotation class BrowseTrace
