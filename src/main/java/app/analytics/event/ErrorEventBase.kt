/*
 * Defines one error analytics event whose four mutable fields describe a failure. Its equality,
 * hash and text are written by hand over all four fields, in the form a data class would produce.
 */
package app.analytics.event

import com.dortano.analytics.api.AnalyticsEvent

sealed class ErrorEventBase : AnalyticsEvent {
    /**
     * Every field is a var, and each one feeds hashCode, so changing a field after the event is
     * used as a hash set element or map key changes its hash.
     */
    class ErrorEvent(
        var errorMessage: String = "",
        var errorCode: Int = 0,
        var isPictureInPictureMode: Boolean = false,
        var assetTitle: String? = null,
    ) : ErrorEventBase() {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ErrorEvent) return false

            if (errorMessage != other.errorMessage) return false
            if (errorCode != other.errorCode) return false
            if (isPictureInPictureMode != other.isPictureInPictureMode) return false
            if (assetTitle != other.assetTitle) return false

            return true
        }

        /**
         * Folds the fields as result * 31 + next hash: a null assetTitle adds 0, and the Boolean
         * adds 1231 for true or 1237 for false.
         */
        override fun hashCode(): Int {
            var result = errorMessage.hashCode()
            result = 31 * result + errorCode.hashCode()
            result = 31 * result + isPictureInPictureMode.hashCode()
            result = 31 * result + (assetTitle?.hashCode() ?: 0)

            return result
        }

        override fun toString(): String {
            // Prints all four fields by name, matching the field list used by equals.
            return "ErrorEvent(errorMessage=$errorMessage, errorCode=$errorCode, isPictureInPictureMode=$isPictureInPictureMode" +
                ", assetTitle=$assetTitle)"
        }
    }
}
