/*
 * Runtime-retained annotation, applicable only to functions, carrying no values.
 */
package network.annotation

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
internal annotation class DeviceHeader
