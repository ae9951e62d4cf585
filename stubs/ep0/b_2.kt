// Stands in for ep0.b_2, the renamed kotlinx-serialization Json format; hands on to the served library.
package ep0

typealias b_2 = kotlinx.serialization.json.Json
