package serialization

/** Marks a network API interface and the service over it; carries no behaviour of its own. */
@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@Target(AnnotationTarget.CLASS)
annotation class SerializerAnnotation
