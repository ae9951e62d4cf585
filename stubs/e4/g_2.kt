// Stands in for Media3's DataSource (androidx.media3.datasource.DataSource) under its renamed name
// e4.g_2. It wraps the served data source.
package e4

class g_2(@JvmField val dataSource: androidx.media3.datasource.DataSource) {
    override fun equals(other: Any?): Boolean = other is g_2 && other.dataSource === dataSource
    override fun hashCode(): Int = System.identityHashCode(dataSource)
    override fun toString(): String = "DataSource(${dataSource.javaClass.simpleName}, uri=${dataSource.uri})"
}
