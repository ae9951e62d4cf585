// Stands in for Media3's DataSpec (androidx.media3.datasource.DataSpec), known to the player SDK by its
// renamed name e4.l_2: the uri and byte range of one read. Transfer listeners receive the served
// object, so the renamed name is the served class itself.
package e4

typealias l_2 = androidx.media3.datasource.DataSpec
