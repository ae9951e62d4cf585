/*
 * Models an error response that Gson maps from JSON. It has three fields, each keyed by its
 * SerializedName, and gives the class value equality over them.
 */
package ovp

import com.google.gson.annotations.SerializedName

public class OvpErrorResponsePayload {

    @SerializedName("errorCode")
    public var errorCode: String? = null
        /**
         * Because of the private setter, values come only from Gson's reflective field writes or
         * from code inside this class.
         */
        private set

    @SerializedName("description")
    public var description: String? = null
        private set

    @SerializedName("segmentation")
    public var segmentation: OvpSegmentation? = null
        private set

    /**
     * Equal when all three fields match. Segmentation is compared with OvpSegmentation.equals.
     */
    override fun equals(other: Any?): Boolean {

        if (this === other) return true

        if (other !is OvpErrorResponsePayload) return false

        if (errorCode != other.errorCode) return false

        if (description != other.description) return false

        if (segmentation != other.segmentation) return false

        return true
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a nullable receiver returns 0 for null, so a payload whose fields
        // are all null hashes to 0.
        var result = errorCode.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + segmentation.hashCode()
        return result
    }

    override fun toString(): String {
        // Prints the segmentation field under the label ovpSegmentation.
        return "OvpErrorResponsePayload(errorCode=$errorCode, description=$description, ovpSegmentation=$segmentation)"
    }
}
