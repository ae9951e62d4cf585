// Stands in for Media3's androidx.media3.exoplayer.ExoTimeoutException under its renamed name g0.L_2. The player SDK only tests thrown
// exceptions against it (HelioErrorCodeMapping maps it to the code "ETE"), so the renamed name is the
// served class itself.
package g0

typealias L_2 = androidx.media3.exoplayer.ExoTimeoutException
