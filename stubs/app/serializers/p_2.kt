// Stands in for app.serializers.p_2, the renamed kotlinx-serialization SerializationStrategy; hands on to the served library.
package app.serializers

typealias p_2<T> = kotlinx.serialization.SerializationStrategy<T>
