package datasource

/** Media3's data source, under the package name the offline-licence code imports it by. */
typealias DataSource = androidx.media3.datasource.DataSource
