/*
 * Parcels two nullable onboarding flags. Each flag is written as a presence int, followed by a 0/1
 * value only when the flag is present. The creator mirrors that layout, so writes and reads must
 * stay in step.
 */
package com.galratec.feature.profiles.ui.legacy.model

import android.os.Parcel
import android.os.Parcelable
import com.newrelic.agent.android.instrumentation.Instrumented

data class Onboarding(
    val isEligible: Boolean?,
    val isOngoing: Boolean?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null flag writes a single 0 with no value int. For example, (true, null) writes 1, 1,
        // 0.
        if (isEligible == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isEligible) 1 else 0)
        }
        if (isOngoing == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isOngoing) 1 else 0)
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Onboarding> = OnboardingCreator()
    }

    @Instrumented
    class OnboardingCreator : Parcelable.Creator<Onboarding> {
        /**
         * Each presence int decides whether a second readInt happens, so each argument consumes
         * one or two ints.
         */
        override fun createFromParcel(parcel: Parcel) = Onboarding(
            if (parcel.readInt()==0) null else (parcel.readInt() != 0),
            if (parcel.readInt()==0) null else (parcel.readInt() != 0))

        override fun newArray(size: Int) = arrayOfNulls<Onboarding>(size)
    }
}
