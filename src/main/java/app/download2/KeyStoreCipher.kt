/*
 * Decrypts byte arrays with an RSA private key kept in the Android Keystore under a fixed alias.
 * The key store is loaded once, under a lock, and the key pair is generated there only if the
 * alias is missing. decrypt streams the ciphertext through an RSA/PKCS1 cipher, copies the result
 * into a bounded buffer and trims it. Any exception is logged at error level and turns into a null
 * result.
 */
package app.download2

import android.content.Context
import android.security.KeyPairGeneratorSpec
import logging.LogTag
import logging.Logger
import logging.resolveLogTag
import app.player3.LogLevel
import com.newrelic.agent.android.instrumentation.Instrumented
import java.io.ByteArrayInputStream
import java.math.BigInteger
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.util.Calendar
import javax.crypto.Cipher
import javax.crypto.CipherInputStream
import javax.security.auth.x500.X500Principal

@Instrumented
class KeyStoreCipher(private val context: Context) {

    private companion object {
        private const val ANDROID_KEYSTORE = "AndroidKeyStore"
        private const val ENTRY_ALIAS = "helio-downloads"
    }

    private val logTag by lazy {
        LogTag(resolveLogTag(this))
    }

    /**
     * Cached after the first load so later calls skip keystore loading and the alias check.
     */
    private var keyStore: KeyStore? = null

    @Synchronized
    private fun getOrCreateKeyStore(): KeyStore? {
        if (keyStore == null) {
            val instance = KeyStore.getInstance(ANDROID_KEYSTORE)
            instance.load(null)
            // generateKeyPair stores the pair in the keystore itself, so its return value is not
            // kept.
            if (!instance.containsAlias(ENTRY_ALIAS)) {
                val keyGeneratorSpec = obtainKeyGeneratorSpec()
                KeyPairGenerator.getInstance("RSA", ANDROID_KEYSTORE).run {
                    initialize(keyGeneratorSpec)
                    generateKeyPair()
                }
            }
            keyStore = instance
        }
        return keyStore
    }

    /**
     * The self-signed certificate is valid for one year from now, with a fixed serial number.
     */
    private fun obtainKeyGeneratorSpec(): KeyPairGeneratorSpec {
        val startCalendar = Calendar.getInstance()
        val endCalendar = startCalendar.clone() as Calendar
        endCalendar.add(Calendar.YEAR, 1)
        return KeyPairGeneratorSpec.Builder(context)
            .setAlias(ENTRY_ALIAS)
            .setSubject(X500Principal("CN=$ENTRY_ALIAS"))
            .setSerialNumber(BigInteger.TEN)
            .setStartDate(startCalendar.time)
            .setEndDate(endCalendar.time)
            .build()
    }

    fun decrypt(encrypted: ByteArray): ByteArray? {
        try {
            getOrCreateKeyStore()?.let { keyStore ->
                val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
                cipher.init(Cipher.DECRYPT_MODE, keyStore.getKey(ENTRY_ALIAS, null))
                // Fixed 1000-byte buffer: decrypted output longer than that overflows it, and the
                // catch below then returns null.
                val decryptedData = ByteArray(1000)
                var lastIndex = 0
                CipherInputStream(ByteArrayInputStream(encrypted), cipher).let { cis ->
                    val input = cis.readBytes()
                    var j = 0
                    for (i in input) {
                        decryptedData[j] = i
                        lastIndex = j
                        j++
                    }
                    cis.close()
                }
                // lastIndex is the last written position, so the inclusive range keeps exactly the
                // bytes copied.
                return decryptedData.sliceArray(0..lastIndex)
            }
        } catch (e: Exception) {
            val tag = logTag
            val level = LogLevel.ERROR
            if (level == LogLevel.NONE) {
                throw IllegalStateException("LogLevel.NONE is reserved for disabling logging and is not allowed to be used for actual logging")
            }
            // Logging is skipped when the logger's threshold excludes error level.
            if (Logger.isLoggable(level)) {
                Logger.writer.log(level.priority, tag, e, "failed to decrypt data")
            }
        }
        return null
    }
}
