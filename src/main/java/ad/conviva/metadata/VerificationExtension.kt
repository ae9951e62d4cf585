/*
 * Models VAST verification extensions as a sealed hierarchy: a FreeWheel kind carrying creative
 * parameters and an optional unified ad id parameter, an ad-verifications kind carrying
 * verification entries, and an unknown fallback. Each subclass passes a type tag to the base
 * class, which keeps it private.
 */
package ad.conviva.metadata

/**
 * Represents the type of extension provided by the VAST extension.
 */
sealed class VerificationExtension(private val extensionType: String) {

    /**
     * Has an empty type tag and no equality override, so two instances are equal only if they are
     * the same object.
     */
    class UnknownExtension : VerificationExtension("")

    class FreewheelExtension(
        val creativeParameterList: MutableList<CreativeParameter> = mutableListOf(),
        var marketUnifiedAdIdParameter: MarketUnifiedAdIdParameter? = null,
    ) : VerificationExtension("FreeWheel") {

        /**
         * Compares both fields by value; list equality is element by element in order, so the same
         * parameters in another order are unequal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is FreewheelExtension) return false

            if (creativeParameterList != other.creativeParameterList) return false
            if (marketUnifiedAdIdParameter != other.marketUnifiedAdIdParameter) return false

            return true
        }

        /**
         * Combines the fields with the usual multiplier 31, hashing a null parameter as 0, so
         * equal extensions hash alike.
         */
        override fun hashCode(): Int {
            var result = creativeParameterList.hashCode()
            result = 31 * result + (marketUnifiedAdIdParameter?.hashCode() ?: 0)
            return result
        }

        override fun toString(): String {
            return "FreewheelExtension(creativeParameterList=${creativeParameterList}," +
                " marketUnifiedAdIdParameter=${marketUnifiedAdIdParameter})"
        }
    }

    class AdVerificationExtension(
        val verificationList: MutableList<AdVerification> = mutableListOf(),
    ) : VerificationExtension("AdVerifications") {
        /**
         * Equal when both lists hold equal entries in the same order; AdVerification is a data
         * class, so entries compare by field values.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is AdVerificationExtension) return false

            if (verificationList != other.verificationList) return false

            return true
        }

        override fun hashCode(): Int {
            return verificationList.hashCode()
        }

        override fun toString(): String {
            return "AdVerificationExtension(verificationList=${verificationList})"
        }
    }

    companion object
}
