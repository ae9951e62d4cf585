// Stands in for a player library exception known only by its renamed name W1.m_2 (no served class is
// known by it). The player SDK only tests thrown exceptions against it (HelioErrorCodeMapping maps it
// to the code "NEM"); nothing in the build throws it yet.
package W1

open class m_2(message: String? = null, cause: Throwable? = null) : Exception(message, cause)
