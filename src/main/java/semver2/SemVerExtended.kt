/*
 * Version type that uses a numeric build number, read from the version's h() value, to break ties
 * after the base comparison. Parsing can require that number to be positive. withBuildMetadata
 * sets it in place through setVersion, so instances are mutable and their equality can change
 * after creation.
 */
package semver2

import an0.c_2
import an0.e_2
import kotlinx.serialization.Serializable

@Serializable(with = SemVerExtendedSerializer::class)
class SemVerExtended(
    version: c_2
) : SemVer(version), Comparable<SemVerExtended> {

    private var version: c_2 = version

    companion object {

        fun parse(
            versionString: String,
            vararg validation: SemVer.ValidationMode = arrayOf(SemVer.ValidationMode.Strict)
        ): SemVerExtended {
            try {
                val semVer = SemVerExtended(
                    version = c_2.Companion.a(
                        versionString,
                        validation.contains(SemVer.ValidationMode.Strict)
                    )
                )
                // With EnforceBuildMetadata, a missing, zero, negative or non-numeric build number
                // is rejected; for example, "1.2.3" yields 0 and fails.
                if (validation.contains(SemVer.ValidationMode.EnforceBuildMetadata) && semVer.getBuildMetadataNumber() <= 0) {
                    throw SemVerException("Invalid build metadata $versionString")
                }
                return semVer
            } catch (e: e_2) {
                throw SemVerException(e.message ?: "Unable to parse version $versionString", e)
            }
        }
    }

    override fun getVersion(): c_2 {
        return version
    }

    override fun equals(other: Any?): Boolean {
        val otherVersion = other as? SemVerExtended ?: return false
        return this.compareTo(otherVersion) == 0
    }

    override fun hashCode(): Int {
        return version.hashCode() * 31 + (preRelease?.hashCode() ?: 0)
    }

    /**
     * Mutates and returns this, and input of zero or below leaves it unchanged. Any other holder
     * of the same reference sees the change, so call copy() first to keep the original.
     */
    fun withBuildMetadata(buildMetadata: Int): SemVerExtended {
        if (buildMetadata <= 0) {
            return this
        }
        setVersion(c_2.g(version, 0, 0, 0, null, buildMetadata.toString(), 15, null))
        return this
    }

    override fun compareTo(other: SemVerExtended): Int {
        val result: Int = version.compareTo(other.version)
        if (result != 0) {
            return result
        }
        // Build numbers compare as integers, so when the versions are equal, 12 ranks above 5 even
        // though "12" sorts before "5" as text.
        if (getBuildMetadataNumber() > other.getBuildMetadataNumber()) {
            return 1
        }
        if (getBuildMetadataNumber() < other.getBuildMetadataNumber()) {
            return -1
        }
        return 0
    }

    fun getBuildMetadataNumber(): Int {
        try {
            // An absent value and a non-numeric value both count as 0.
            return version.h()?.toInt() ?: 0
        } catch (e: NumberFormatException) {
            return 0
        }
    }

    fun copy(): SemVerExtended {
        return SemVerExtended(copyVersion())
    }
    fun setVersion(version: c_2) {
        this.version = version
    }
}
