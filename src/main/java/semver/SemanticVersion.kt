/*
 * Parses major.minor.patch strings with an optional hyphenated description into immutable versions
 * and orders them numerically. Ordering packs the three numbers into one BigInteger, computed
 * lazily once per instance. Equality and hashing use the same three numbers and ignore the
 * description.
 */
package semver

import java.math.BigInteger
import java.util.regex.Pattern

/**
 * Class for defining a semantic version of the application
 */
class SemanticVersion private constructor(
    private val major: Int,
    private val minor: Int,
    private val patch: Int,
    private val description: String
) : Comparable<SemanticVersion> {
    private val lazyValue = lazy { toBigInteger(this) }

    private fun bigIntegerValue(): BigInteger {
        return lazyValue.value
    }

    override fun compareTo(other: SemanticVersion) = bigIntegerValue().compareTo(other.bigIntegerValue())

    override fun equals(other: Any?): Boolean {
        if (other !is SemanticVersion) {
            return false
        }
        // The description is not compared, so 1.2.3-beta equals 1.2.3.
        return major == other.major && minor == other.minor && patch == other.patch
    }

    override fun hashCode(): Int {
        var result = 17
        result = 31 * result + major
        result = 31 * result + minor
        result = 31 * result + patch
        return result
    }

    override fun toString(): String {
        // An empty description drops the hyphen, so 1.0.0 prints without a trailing dash.
        val descriptionComponent = if (!description.isBlank()) "-$description" else ""
        return "$major.$minor.$patch$descriptionComponent"
    }

    companion object Factory {
        private val ZERO = SemanticVersion(0, 0, 0, "")
        private val ZERO_ONE = SemanticVersion(0, 1, 0, "")
        private val ONE = SemanticVersion(1, 0, 0, "")

        /**
         * `DEFAULT` can be used where no concept of version is available.
         */
        val DEFAULT: SemanticVersion = ONE

        fun zeroOne(): SemanticVersion {
            return ZERO_ONE
        }

        fun parse(versionString: String?): SemanticVersion? {
            if (versionString.isNullOrBlank()) {
                return null
            }

            // Needs exactly three dot-separated numbers across the whole string. 1.2 and v1.2.3
            // yield null, while 1.2.3-rc.1 gives the description rc.1.
            val matcher = Pattern.compile("(\\d+)(?:\\.(\\d+))(?:\\.(\\d+))(?:-(.+))?")
                .matcher(versionString)
            if (!matcher.matches()) {
                return null
            }

            // toInt throws NumberFormatException for digit runs beyond Int range, such as
            // 99999999999.
            val major = matcher.group(1)?.toInt() ?: return null
            val minor = matcher.group(2)?.toInt() ?: return null
            val patch = matcher.group(3)?.toInt() ?: return null
            val description = matcher.group(4) ?: ""

            return SemanticVersion(major, minor, patch, description)
        }

        /**
         * Shifts major left 64 bits and minor 32 bits, so 1.2.3 becomes 2^64 + 2·2^32 + 3. Each
         * field is a non-negative Int, so a higher field always outweighs the lower ones.
         */
        private fun toBigInteger(version: SemanticVersion): BigInteger {
            return BigInteger.valueOf(version.major.toLong())
                .shiftLeft(Integer.SIZE)
                .or(BigInteger.valueOf(version.minor.toLong()))
                .shiftLeft(Integer.SIZE)
                .or(BigInteger.valueOf(version.patch.toLong()))
        }
    }
}
