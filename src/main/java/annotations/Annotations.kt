package annotations

/** Keeps the annotated element from being removed or renamed by code shrinking. */
typealias Keep = androidx.annotation.Keep

/** Same meaning as [Keep], under the name some declarations use. */
typealias Preserve = androidx.annotation.Keep

/** Names the JSON field a property is read from and written to. */
typealias SerializedName = com.google.gson.annotations.SerializedName

// Request-marker annotations of the API interfaces; they live in network.annotation.
internal typealias Authenticated = network.annotation.Authenticated
internal typealias AppNamespaceHeader = network.annotation.AppNamespaceHeader
internal typealias BootstrapTrace = network.annotation.BootstrapTrace
internal typealias CacheAnnotation = network.annotation.CacheAnnotation
internal typealias DeviceHeader = network.annotation.DeviceHeader
internal typealias LanguageHeader = network.annotation.LanguageHeader
internal typealias ResponseAnnotation = network.annotation.ResponseAnnotation
internal typealias RetryAfterMarker = network.annotation.RetryAfterMarker

/** Marks an identifier value class; carries no behaviour of its own. */
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS, AnnotationTarget.FILE)
annotation class Marker

/** Marks a lifecycle callback of a serialized component; carries no behaviour of its own. */
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.FUNCTION)
annotation class SerializerAnnotation

/** Marks the channel guide's endpoint on its API interface; carries no behaviour of its own. */
@MustBeDocumented
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FUNCTION)
annotation class ChannelGuideEndpoint
