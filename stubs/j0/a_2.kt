// Stands in for Media3's androidx.media3.exoplayer.drm.DrmSession.DrmSessionException under its renamed name j0.a_2. The player SDK only tests thrown
// exceptions against it (HelioErrorCodeMapping maps it to the code "EDMS"), so the renamed name is the
// served class itself.
package j0

typealias a_2 = androidx.media3.exoplayer.drm.DrmSession.DrmSessionException
