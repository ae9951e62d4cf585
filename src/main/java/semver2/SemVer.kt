/*
 * Sealed base for the three version types. Every accessor reads through the abstract getVersion(),
 * so when a subclass replaces its stored value, as SemVerExtended.setVersion does, major, minor,
 * patch, preRelease and toString reflect it at once.
 */
package semver2

import an0.c_2

sealed class SemVer(private val version: c_2) {

    abstract fun getVersion(): c_2

    val major: Int
        get() = major()
    val minor: Int
        get() = minor()
    val patch: Int
        get() = patch()
    val preRelease: String?
        get() = getVersion().h()

    fun major(): Int {
        return getVersion().i()
    }

    fun minor(): Int {
        return getVersion().j()
    }

    fun patch(): Int {
        return getVersion().k()
    }

    fun copyVersion(): c_2 {
        return c_2.g(getVersion(), 0, 0, 0, null, null, 7, null)
    }

    /**
     * The parse functions check only for Strict and EnforceBuildMetadata, so passing only Loose
     * just means Strict is absent.
     */
    enum class ValidationMode {
        Strict,
        Loose,
        EnforceBuildMetadata;
    }

    override fun toString(): String {
        return getVersion().toString()
    }
}
