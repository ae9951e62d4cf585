// Stands in for Media3's DataSource (androidx.media3.datasource.DataSource), known to the player SDK by
// its renamed name e4.g_2. Transfer listeners receive the served data source, so the renamed name is
// the served interface itself.
package e4

typealias g_2 = androidx.media3.datasource.DataSource
