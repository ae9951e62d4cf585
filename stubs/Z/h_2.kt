// Stands in for a player library exception known only by its renamed name Z.h_2 (no served class is
// known by it). The player SDK only tests thrown exceptions against it (HelioErrorCodeMapping maps it
// to the code "EESTG"); nothing in the build throws it yet.
package Z

open class h_2(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
