/*
 * Supplies the default SharedPreferences for a context and a headless OneTrust SDK for it. Each
 * provideOneTrustSdk call constructs a new SDK object.
 */
package com.dortano.lib.onetrust

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.lansano.otpublishers.headless.Public.OTPublishersHeadlessSDK

object OneTrustModule {
    fun provideSharedPreferences(context: Context): SharedPreferences =
        PreferenceManager.getDefaultSharedPreferences(context)

    fun provideOneTrustSdk(context: Context): OTPublishersHeadlessSDK = OTPublishersHeadlessSDK(
        context
    )
}
