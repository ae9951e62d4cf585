// Stands in for a player library exception known only by its renamed name H3.a_2 (no served class is
// known by it). The player SDK only tests thrown exceptions against it (HelioErrorCodeMapping maps it
// to the code "BLC"); nothing in the build throws it yet.
package H3

open class a_2(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
