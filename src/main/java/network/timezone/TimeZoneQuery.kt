package network.timezone

/**
 * When supplying this annotation, it will allow the [zoneId] to be appended to the query parameters.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class TimeZoneQuery
