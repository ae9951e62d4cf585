// Stand-in for an0.d_2, an obfuscated semantic-version library's extension functions.
package an0

object d_2 {
    /** The version without its pre-release and build metadata parts. */
    @JvmStatic
    fun a(version: c_2): c_2 = c_2.core(version)
}
