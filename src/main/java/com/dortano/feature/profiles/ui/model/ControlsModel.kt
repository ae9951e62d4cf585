/*
 * Hand-written Parcelable holding a profile's protection settings, with equality, hashing and text
 * output over every field. writeToParcel and CREATOR must keep the same field order, because the
 * parcel carries no names, only a sequence of ints and strings.
 */
package com.dortano.feature.profiles.ui.model

import android.os.Parcel
import android.os.Parcelable

class ControlsModel(
        val protectCreatePersona: Boolean,
        val pinProtected: Boolean?,
        val talviTia: String?,
        val talviTiaLabel: String?,
        private val pin: String?
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (this.protectCreatePersona) 1 else 0)
        // The nullable pinProtected is stored as a presence flag, followed by its value only when
        // present: null writes 0, true writes 1 then 1, false writes 1 then 0.
        dest.writeInt(if (pinProtected != null) 1 else 0)
        if (pinProtected != null) {
            dest.writeInt(if (this.pinProtected!!) 1 else 0)
        }
        dest.writeString(this.talviTia)
        dest.writeString(this.talviTiaLabel)
        dest.writeString(this.pin)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ControlsModel) return false

        if (protectCreatePersona != other.protectCreatePersona) return false
        if (pinProtected != other.pinProtected) return false
        if (talviTia != other.talviTia) return false
        if (talviTiaLabel != other.talviTiaLabel) return false
        if (pin != other.pin) return false

        return true
    }

    override fun hashCode(): Int {
        // Combines fields with the usual 31 multiplier, with null fields adding 0. It uses the
        // same fields as equals, so equal models hash alike.
        var result = protectCreatePersona.hashCode()
        result = 31 * result + (pinProtected?.hashCode() ?: 0)
        result = 31 * result + (talviTia?.hashCode() ?: 0)
        result = 31 * result + (talviTiaLabel?.hashCode() ?: 0)
        result = 31 * result + (pin?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ControlsModel(protectCreatePersona=$protectCreatePersona, pinProtected=$pinProtected, talviTia=$talviTia, talviTiaLabel=$talviTiaLabel, pin=$pin)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ControlsModel?> = object : Parcelable.Creator<ControlsModel?> {
            override fun createFromParcel(`in`: Parcel): ControlsModel {
                val protectCreatePersona = `in`.readInt() != 0
                // Reads the presence flag first and reads a second int only when the flag is
                // non-zero, matching the writer so the strings that follow stay aligned.
                val pinProtected = if (`in`.readInt() != 0) `in`.readInt() != 0 else null
                return ControlsModel(
                        protectCreatePersona,
                        pinProtected,
                        `in`.readString(),
                        `in`.readString(),
                        `in`.readString())
            }

            override fun newArray(size: Int): Array<ControlsModel?> {
                return arrayOfNulls(size)
            }
        }
    }
}
