// Stands in for Media3's androidx.media3.common.ParserException under its renamed name W.G_2. The player SDK only tests thrown
// exceptions against it (HelioErrorCodeMapping maps it to the code "EPEC"), so the renamed name is the
// served class itself.
package W

typealias G_2 = androidx.media3.common.ParserException
