// Stands in for app.serializers.o_2, the renamed kotlinx-serialization SerializationException (what a parse failure throws).
package app.serializers

typealias o_2 = kotlinx.serialization.SerializationException
