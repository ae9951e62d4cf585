/*
 * Valueless marker that may annotate functions only, retained for runtime reflection.
 */
package network.annotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
internal annotation class LanguageHeader
