/*
 * Pairs raw box bytes with scheme data, both nullable.
 */
package app.drm

/**
 * Equality and hash code consider only the scheme data.
 */
data class PsshBox(val boxData: ByteArray?, val schemeData: ByteArray?) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as PsshBox
        // contentEquals compares bytes and treats two null arrays as equal, so boxes that differ
        // only in boxData match.
        if (!schemeData.contentEquals(other.schemeData)) return false
        return true
    }

    override fun hashCode(): Int {
        return schemeData.contentHashCode()
    }
}
