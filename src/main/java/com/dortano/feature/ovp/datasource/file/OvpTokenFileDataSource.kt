/*
 * Persists one token entity as JSON in a single file and serves it through a cache wired to read,
 * delete and write lambdas over that file. Saving loads the stored entity first and hands it with
 * the clock to createTokenBundle, so each new bundle is built from it together with the new
 * values.
 */
package com.dortano.feature.ovp.datasource.file

import com.dortano.core.cache.cache
import com.dortano.feature.ovp.repository.createTokenBundle
import com.dortano.persistence.files.DirectoryProvider
import com.dortano.persistence.files.JsonObjectStorage
import java.time.Clock
import kotlinx.serialization.builtins.nullable
import java.time.Instant
import logging.Log

internal class OvpTokenFileDataSource internal constructor(
    private val fileStorageProvider: DirectoryProvider,
    private val storage: JsonObjectStorage,
    private val clock: Clock,
) {

    private val tokenCache = cache(
        read = {
            with(storage) {
                // A null result from read skips logging and passes through as null.
                read(
                    deserializer = OvpTokenEntity.serializer(),
                    path = tokenFile(),
                )?.also { entity -> logToken(entity) }
            }
        },
        delete = { storage.remove(tokenFile()) },
        write = { entity: OvpTokenEntity? ->
            entity?.let { logToken(it) }
            with(storage) {
                // The nullable serializer lets a null entity be written to the file; the logging
                // above runs only for non-null ones.
                write(
                    serializer = OvpTokenEntity.serializer().nullable,
                    path = tokenFile(),
                    obj = entity
                )
            }
        }
    )

    fun observeToken() = tokenCache.observe()

    /**
     * Resolved on each call, so every read, write and delete asks the provider for the directory
     * again.
     */
    private fun tokenFile() = fileStorageProvider.filesDirectory()/ "ovpTokenFileDataSource"

    private fun logToken(entity: OvpTokenEntity) {
        Log.e(tag = "OvpToken") { entity.keyMessage }
        Log.e(tag = "OvpToken") { entity.detailsMessage }
    }

    // The token value itself is kept out of the log.
    private val OvpTokenEntity.keyMessage: String
        get() = buildString {
            append("key = [NBCU_OTT_TOKEN]")
            append(", value = [<redacted>]")
        }

    private val OvpTokenEntity.detailsMessage: String
        get() = buildString {
            // Only the expiry and reacquire objects are printed here; userToken is not referenced.
            append("OVP ${tokenExpiry}, $recommendedTokenReacquire")
        }

    suspend fun clear() = tokenCache.clear()

    suspend fun saveToken(token: String, tokenExpiryTime: Instant?, recommendedTokenReacquireTime: Instant?) {
        val current = tokenCache.load()
        val bundle = createTokenBundle(token, tokenExpiryTime, recommendedTokenReacquireTime, current, clock)
        tokenCache.save(bundle)
    }
}
