package com.lansano.otpublishers.headless.Internal

import android.content.SharedPreferences

import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
object c_2 {
    @JvmStatic
    fun a(
        preferences: SharedPreferences?,
        key: String?,
        defaultValue: String?,
        secondaryPreferences: SharedPreferences?,
    ): String? {
        // Throws NullPointerException when preferences is null; otherwise gives the stored string,
        // or defaultValue when the key is absent.
        val value = preferences!!.getString(key, defaultValue)
        // The secondary preferences are required to be present, though not read
        secondaryPreferences!!
        // secondaryPreferences is never read, only checked for null.
        return value
    }
}
