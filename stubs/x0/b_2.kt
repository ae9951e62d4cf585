// Stands in for Media3's androidx.media3.exoplayer.source.BehindLiveWindowException under its renamed name x0.b_2. The player SDK only tests thrown
// exceptions against it (HelioErrorCodeMapping maps it to the code "EBLW"), so the renamed name is the
// served class itself.
package x0

typealias b_2 = androidx.media3.exoplayer.source.BehindLiveWindowException
