// Stands in for a player library exception known only by its renamed name m0.i_2 (no served class is
// known by it). The player SDK only tests thrown exceptions against it (HelioErrorCodeMapping maps it
// to the code "EDS"); nothing in the build throws it yet.
package m0

open class i_2(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
