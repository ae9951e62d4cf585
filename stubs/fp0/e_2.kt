// Stands in for fp0.e_2, the renamed kotlinx-serialization SerializersModule; hands on to the served library.
package fp0

typealias e_2 = kotlinx.serialization.modules.SerializersModule
