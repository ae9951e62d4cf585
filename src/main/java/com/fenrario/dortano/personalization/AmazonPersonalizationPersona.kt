/*
 * Keeps the current persona in preferences and clears the Amazon watch list when the persona is
 * cleared. setPersona stores the raw persona, an MD5 hex digest of it and an OAuth token, and
 * getPersonaId and getPersonaIdHash read them back. The watch-list and watch-activity senders
 * compare the raw id with each event's profileId and pass the hash to the SDK.
 */
package com.fenrario.dortano.personalization

import android.util.Log
import com.newrelic.agent.android.instrumentation.Instrumented
import com.fenrario.dortano.util.Logger
import com.fenrario.dortano.util.Prefs
import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

@Instrumented
class AmazonPersonalizationPersona(
    val personalization: AmazonPersonalization
) {
    fun clearPersona() {
        Log.i("APPersona", "clearPersona")

        Prefs.set("amazonPersonalizationPersonaId", "")
        Prefs.set("amazonPersonalizationPersonaIdHash", "")
        Prefs.set("amazonPersonalizationOAuthToken", "")

        Prefs.set("amazonPersonalizationClipAccessToken", "")
        Prefs.set("amazonPersonalizationClipRefreshToken", "")

        // Empties the SDK customer list; the safe-call chain skips this when no watch list is
        // present.
        personalization.watchList.value?.customerListReceiver?.setCustomerList(
            0,
            emptyList()
        )
        personalization.watchActivity.value?.let {
            Log.i("APWatchActivity", "clearWatchActivity not yet supported by Amazon SDK")
        }
    }

    /**
     * A BigInteger with signum 1 keeps the digest positive, so toString(16) has no minus sign, but
     * it drops leading zero digits: a digest starting with byte 0x00 yields 30 hex characters,
     * which padStart brings back to 32.
     */
    @Throws(NoSuchAlgorithmException::class)
    fun setPersona(persona: String, oauthToken: String) {
        // MD5 of the persona as hex, zero-padded to 32 characters
        val hash = BigInteger(1, MessageDigest.getInstance("MD5").digest(persona.toByteArray()))
            .toString(16)
            .padStart(32, '0')
        // Read before the writes below so that the comparison sees the previous persona.
        val oldId = getPersonaId()

        Prefs.set("amazonPersonalizationPersonaId", persona)
        Prefs.set("amazonPersonalizationPersonaIdHash", hash)
        Prefs.set("amazonPersonalizationOAuthToken", oauthToken)

        Log.i("APPersona", "setPersona $persona (hashed to $hash)")

        // the persona has changed
        if (persona != oldId) {
            Log.i(
                "APPersona",
                "setPersona Persona has changed, resetting WatchActivity & WatchList"
            )

            personalization.watchList.value?.let {
                Log.i("APWatchList", "syncWatchList")
            }

            personalization.watchActivity.value?.let {
                Log.i("APWatchActivity", "syncWatchActivity not yet supported")
            }
        }
    }

    fun getPersonaId(): String = readPref("amazonPersonalizationPersonaId")
    fun getPersonaIdHash(): String = readPref("amazonPersonalizationPersonaIdHash")

    // Reads a string preference; any failure is logged and yields ""
    private fun readPref(key: String): String = try {
        // A null from getString fails the non-null cast and is handled by the catch.
        Prefs.preferences.getString(key, "") as String
    } catch (e: Exception) {
        Logger.error("Prefs", "Exception occurred", e)
        ""
    }
}
