// Stands in for Media3's androidx.media3.datasource.HttpDataSource.HttpDataSourceException under its renamed name c0.x_2. The player SDK only tests thrown
// exceptions against it (HelioErrorCodeMapping maps it to the code "EHDS"), so the renamed name is the
// served class itself.
package c0

typealias x_2 = androidx.media3.datasource.HttpDataSource.HttpDataSourceException
