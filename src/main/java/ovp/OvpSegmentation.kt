/*
 * Wraps the JSON "content" array as a list of untyped values, for use inside an error payload.
 * Equality and hashing defer to that list, and a null list hashes to 0.
 */
package ovp

import com.google.gson.annotations.SerializedName

public class OvpSegmentation {

    /**
     * No accessor exists, so the list is read only by equals, hashCode and toString.
     */
    @SerializedName("content")
    private var contents: List<Any>? = null

    override fun equals(other: Any?): Boolean {

        if (this === other) return true

        if (other !is OvpSegmentation) return false

        if (contents != other.contents) return false

        return true
    }

    override fun hashCode(): Int {
        return contents?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "OvpSegmentation(segmentationContents=$contents)"
    }

}
