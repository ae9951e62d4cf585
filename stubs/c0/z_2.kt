// Stands in for Media3's androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException under its renamed name c0.z_2. The player SDK only tests thrown
// exceptions against it (HelioErrorCodeMapping maps it to the code "EIRC"), so the renamed name is the
// served class itself.
package c0

typealias z_2 = androidx.media3.datasource.HttpDataSource.InvalidResponseCodeException
