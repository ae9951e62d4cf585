/*
 * Encodes a string as UTF-8 and then Base64 without line breaks, logging the result;
 * ConsentDataMigrator uses it for its migrated JSON.
 */
package com.lansano.otpublishers.headless.cmp

import android.util.Base64

import com.newrelic.agent.android.instrumentation.Instrumented
import com.lansano.otpublishers.headless.Internal.Log.OTLogger

import java.nio.charset.Charset

@Instrumented
object ConsentStringEncoder {

    fun toBase64Consent(otConsentData: String): String =
        Base64.encodeToString(otConsentData.toByteArray(Charset.forName("UTF-8")), Base64.NO_WRAP)
            .also { OTLogger.d("OTCMP", "generateOTConsentString: $it") }
}
