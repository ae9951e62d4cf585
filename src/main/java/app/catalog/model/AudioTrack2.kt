/*
 * Holds one audio track's nullable language and ordered format list, compared, hashed and printed
 * field by field.
 */
package app.catalog.model

class AudioTrack(
    val language: String?,
    val formats: List<String>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AudioTrack) {
            return false
        }

        if (language != other.language) {
            return false
        }
        if (formats != other.formats) {
            return false
        }

        return true
    }

    override fun hashCode(): Int {
        // A null language counts as 0, so a track with no language and no formats hashes to 31*0 +
        // 1 = 1.
        var result = language?.hashCode() ?: 0
        result = 31 * result + formats.hashCode()
        return result
    }

    override fun toString(): String {
        return "AudioTrack(language=" + language + ", formats=" + formats + ")"
    }
}
