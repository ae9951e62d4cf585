/*
 * Wraps a parsed version and derives an integer code from its major, minor and patch; that code
 * alone decides equality, hashing and ordering. Instances come from parse, from copy, or from
 * fromVersionCode, which rebuilds a version string from a code and hands it to parse.
 * AndroidVersionSerializer stores each instance as a plain string.
 */
package semver2

import an0.c_2
import an0.d_2
import an0.e_2
import kotlinx.serialization.Serializable

@Serializable(with = AndroidVersionSerializer::class)
class AndroidVersion(
    version: c_2
) : SemVer(version), Comparable<AndroidVersion> {

    private var version: c_2 = version

    /**
     * Computed once, at construction, by re-parsing the d_2.a string with SemVerStrict.parse, so
     * construction throws SemVerException if that parse fails. Only major, minor and patch feed
     * into it, so versions that differ in any other part compare equal.
     */
    private val versionCode: Int = computeVersionCode(d_2.a(version).toString())

    companion object {

        private const val BUILD_NUM_BASE = 124000000

        fun fromVersionCode(versionCode: Int): AndroidVersion {
            try {
                // the last six digits hold major, then two digits of minor and two of patch
                val code = versionCode % 100000000 % 1000000
                // Example: 124010203 % 100000000 is 24010203, and % 1000000 is 10203, which gives
                // 1.2.3. This undoes computeVersionCode only while major, minor and patch each
                // stay below 100.
                val major = code / 10000
                val minor = (code % 10000) / 100
                val patch = (code % 10000) % 100
                return parse("$major.$minor.$patch")
            } catch (e: e_2) {
                throw SemVerException(e.message ?: "Unable to parse versionCode $versionCode", e)
            }
        }

        fun parse(
            versionString: String,
            vararg validation: SemVer.ValidationMode = arrayOf(SemVer.ValidationMode.Strict)
        ): AndroidVersion {
            try {
                return AndroidVersion(
                    version = c_2.Companion.a(
                        versionString,
                        validation.contains(SemVer.ValidationMode.Strict)
                    )
                )
            } catch (e: e_2) {
                throw SemVerException(e.message ?: "Unable to parse version $versionString", e)
            }
        }
    }

    private fun computeVersionCode(versionName: String): Int {
        // enforce strict versioning
        val v = SemVerStrict.parse(versionName)
        // Example: 1.2.3 gives 124000000 + 10000 + 200 + 3 = 124010203.
        return BUILD_NUM_BASE + v.major * 10000 + v.minor * 100 + v.patch
    }

    override fun getVersion(): c_2 {
        return version
    }

    override fun equals(other: Any?): Boolean {
        val otherVersion = other as? AndroidVersion ?: return false
        return this.compareTo(otherVersion) == 0
    }

    override fun hashCode(): Int {
        return versionCode.hashCode()
    }

    override fun compareTo(other: AndroidVersion): Int {
        return versionCode.compareTo(other.versionCode)
    }

    fun copy(): AndroidVersion {
        return AndroidVersion(copyVersion())
    }
}
