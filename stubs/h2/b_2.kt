// Stands in for a player library exception known only by its renamed name h2.b_2 (no served class is
// known by it). The player SDK only tests thrown exceptions against it (HelioErrorCodeMapping maps it
// to the code "MCS"); nothing in the build throws it yet.
package h2

open class b_2(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
