// Stands in for Media3's DataSpec (androidx.media3.datasource.DataSpec) under its renamed name e4.l_2:
// the uri and byte range of one read. It wraps the served class.
package e4

class l_2(@JvmField val dataSpec: androidx.media3.datasource.DataSpec) {
    override fun equals(other: Any?): Boolean = other is l_2 && other.dataSpec == dataSpec
    override fun hashCode(): Int = dataSpec.hashCode()
    override fun toString(): String = dataSpec.toString()
}
