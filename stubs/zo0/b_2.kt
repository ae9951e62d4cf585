// Stands in for zo0.b_2, the renamed kotlinx-serialization DeserializationStrategy; hands on to the served library.
package zo0

typealias b_2<T> = kotlinx.serialization.DeserializationStrategy<T>
