// Stand-in for an0.c_2, an obfuscated semantic-version library class: a parsed version
// (major.minor.patch, optional pre-release and build metadata) with semver 2.0 ordering.
package an0

/**
 * Holds a version's three numbers and its optional pre-release and build-metadata texts, built by
 * parsing in a() or by copying in g(). The loose pattern in a() accepts a leading v or V and reads
 * a missing minor or patch as 0. Pre-release parts compare dot by dot: numbers compare by value
 * and rank below words, and words compare by character code. When the shared parts tie, a shorter
 * list ranks lower, so 1.0.0-alpha < 1.0.0-alpha.1 < 1.0.0-beta.
 */
class c_2(
    private val major: Int,
    private val minor: Int,
    private val patch: Int,
    private val preRelease: String?,
    private val buildMetadata: String?,
) : Comparable<c_2> {

    /** Build metadata (the part after '+'), or null. */
    fun h(): String? = buildMetadata

    fun i(): Int = major

    fun j(): Int = minor

    fun k(): Int = patch

    /** Precedence as semver 2.0 defines it: build metadata is ignored. */
    override fun compareTo(other: c_2): Int {
        compareValues(major, other.major).let { if (it != 0) return it }
        compareValues(minor, other.minor).let { if (it != 0) return it }
        compareValues(patch, other.patch).let { if (it != 0) return it }
        return comparePreRelease(preRelease, other.preRelease)
    }

    override fun equals(other: Any?): Boolean =
        other is c_2 && major == other.major && minor == other.minor && patch == other.patch &&
            preRelease == other.preRelease && buildMetadata == other.buildMetadata

    override fun hashCode(): Int {
        var result = major
        result = 31 * result + minor
        result = 31 * result + patch
        result = 31 * result + (preRelease?.hashCode() ?: 0)
        result = 31 * result + (buildMetadata?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String = buildString {
        append(major).append('.').append(minor).append('.').append(patch)
        if (preRelease != null) append('-').append(preRelease)
        if (buildMetadata != null) append('+').append(buildMetadata)
    }

    companion object {
        private val STRICT = Regex(
            "^(0|[1-9]\\d*)\\.(0|[1-9]\\d*)\\.(0|[1-9]\\d*)" +
                "(?:-((?:0|[1-9]\\d*|\\d*[a-zA-Z-][0-9a-zA-Z-]*)(?:\\.(?:0|[1-9]\\d*|\\d*[a-zA-Z-][0-9a-zA-Z-]*))*))?" +
                "(?:\\+([0-9a-zA-Z-]+(?:\\.[0-9a-zA-Z-]+)*))?$",
        )
        private val LOOSE = Regex(
            "^[vV]?(0|[1-9]\\d*)(?:\\.(0|[1-9]\\d*))?(?:\\.(0|[1-9]\\d*))?" +
                "(?:-((?:0|[1-9]\\d*|\\d*[a-zA-Z-][0-9a-zA-Z-]*)(?:\\.(?:0|[1-9]\\d*|\\d*[a-zA-Z-][0-9a-zA-Z-]*))*))?" +
                "(?:\\+([0-9a-zA-Z-]+(?:\\.[0-9a-zA-Z-]+)*))?$",
        )

        /** Parses [text]; strict asks for all three numbers and no prefix. Throws [e_2] when invalid. */
        fun a(text: String, strict: Boolean): c_2 {
            val match = (if (strict) STRICT else LOOSE).matchEntire(text.trim())
                ?: throw e_2("Invalid version: $text")
            val groups = match.groupValues
            fun number(index: Int): Int = groups[index].ifEmpty { "0" }.toIntOrNull()
                ?: throw e_2("Version number too large: $text")
            return c_2(
                major = number(1),
                minor = number(2),
                patch = number(3),
                preRelease = groups[4].ifEmpty { null },
                buildMetadata = groups[5].ifEmpty { null },
            )
        }

        /**
         * Copy with some parts replaced: a part whose bit is set in [defaults] (1 major, 2 minor,
         * 4 patch, 8 pre-release, 16 build metadata) is kept from [version].
         */
        fun g(
            version: c_2,
            major: Int,
            minor: Int,
            patch: Int,
            preRelease: String?,
            buildMetadata: String?,
            defaults: Int,
            @Suppress("UNUSED_PARAMETER") marker: Any?,
        ): c_2 = c_2(
            major = if (defaults and 1 != 0) version.major else major,
            minor = if (defaults and 2 != 0) version.minor else minor,
            patch = if (defaults and 4 != 0) version.patch else patch,
            preRelease = if (defaults and 8 != 0) version.preRelease else preRelease,
            buildMetadata = if (defaults and 16 != 0) version.buildMetadata else buildMetadata,
        )

        internal fun core(version: c_2): c_2 = c_2(version.major, version.minor, version.patch, null, null)

        private fun comparePreRelease(a: String?, b: String?): Int {
            if (a == b) return 0
            if (a == null) return 1 // a release ranks above any pre-release of it
            if (b == null) return -1
            val left = a.split('.')
            val right = b.split('.')
            for (index in 0 until minOf(left.size, right.size)) {
                val l = left[index]
                val r = right[index]
                val ln = l.toBigIntegerOrNull()
                val rn = r.toBigIntegerOrNull()
                val result = when {
                    ln != null && rn != null -> ln.compareTo(rn)
                    ln != null -> -1
                    rn != null -> 1
                    else -> l.compareTo(r)
                }
                if (result != 0) return result
            }
            return left.size.compareTo(right.size)
        }
    }
}
