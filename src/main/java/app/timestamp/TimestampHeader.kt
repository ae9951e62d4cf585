/*
 * Function annotation naming a timestamp header, kept at runtime so reflection can read it.
 */
package app.timestamp

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class TimestampHeader(val timestampHeader: String)
