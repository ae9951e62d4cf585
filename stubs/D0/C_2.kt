// Stands in for Media3's androidx.media3.exoplayer.source.UnrecognizedInputFormatException under its renamed name D0.C_2. The player SDK only tests thrown
// exceptions against it (HelioErrorCodeMapping maps it to the code "EULE"), so the renamed name is the
// served class itself.
package D0

typealias C_2 = androidx.media3.exoplayer.source.UnrecognizedInputFormatException
