/*
 * Holds grace-period verification data and gives it value semantics by hand: equality compares all
 * three fields, and the hash combines them.
 */
package com.dortano.feature.account.entity

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class VerificationDataEntity(
    public val gracePeriodDate: String?,
    public val gracePeriodDuration: Int?,
    public val gracePeriodExpired: Boolean,
) {
    public override fun equals(other: Any?): Boolean {
        var result = false
        // Identity short-circuits to true, and any non-VerificationDataEntity gives false.
        // Otherwise the fields are compared in order, and the first mismatch gives false.
        if (this === other) return true else if (other !is VerificationDataEntity) result = false
        else {
            when {
                this.gracePeriodDate != other.gracePeriodDate -> result = false
                this.gracePeriodDuration != other.gracePeriodDuration -> result = false
                this.gracePeriodExpired != other.gracePeriodExpired -> result = false
                else -> result = true
            }
            return result
        }
        return result
    }

    public override fun hashCode(): Int {
        val x: Int = this.gracePeriodDate?.hashCode() ?: 0
        val y: Int = this.gracePeriodDuration?.hashCode() ?: 0
        // Null fields contribute 0. With a null date and duration, the result is just the boolean
        // hash: 1231 for true, 1237 for false.
        return ((x * 31 + y) * 31 + this.gracePeriodExpired.hashCode())
    }

    public override fun toString(): String =
        "VerificationDataEntity(gracePeriodDate=" + this.gracePeriodDate + ", gracePeriodDuration=" + this.gracePeriodDuration + ", gracePeriodExpired=" +
                this.gracePeriodExpired + ")"
}
