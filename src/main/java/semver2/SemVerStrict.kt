/*
 * Plain version type whose equality, hashing and ordering all defer to the wrapped value's own
 * comparison and hash. AndroidVersion also uses it to validate input before computing a version
 * code, and it serializes as a string through SemVerStrictSerializer.
 */
package semver2

import an0.c_2
import an0.e_2
import kotlinx.serialization.Serializable

@Serializable(with = SemVerStrictSerializer::class)
class SemVerStrict(
    version: c_2
) : SemVer(version), Comparable<SemVerStrict> {

    override fun getVersion(): c_2 {
        return version
    }

    private var version: c_2 = version

    companion object {

        fun parse(
            versionString: String,
            vararg validation: SemVer.ValidationMode = arrayOf(SemVer.ValidationMode.Strict)
        ): SemVerStrict {
            try {
                val semVer = SemVerStrict(
                    version = c_2.Companion.a(
                        versionString,
                        validation.contains(SemVer.ValidationMode.Strict)
                    )
                )
                // This check runs only after the string parses, so a malformed string reports its
                // parse error before the mode is rejected.
                if (validation.contains(SemVer.ValidationMode.EnforceBuildMetadata)) {
                    throw SemVerException("SemVerStrict does not enforce build metadata. Use SemVerExtended instead.")
                }
                return semVer
            } catch (e: e_2) {
                throw SemVerException(e.message ?: "Unable to parse version $versionString", e)
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        val otherVersion = other as? SemVerStrict ?: return false
        return this.compareTo(otherVersion) == 0
    }

    override fun hashCode(): Int {
        return version.hashCode()
    }

    override fun compareTo(other: SemVerStrict): Int {
        return version.compareTo(other.version)
    }
}
