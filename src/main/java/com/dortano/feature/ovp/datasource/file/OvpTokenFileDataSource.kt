package com.dortano.feature.ovp.datasource.file

import com.dortano.core.cache.cache
import com.dortano.feature.ovp.repository.TokenFactory
import com.dortano.persistence.files.DirectoryProvider
import com.dortano.persistence.files.JsonObjectStorage
import java.time.Clock
import java.time.Instant
import logging.Log

internal class OvpTokenFileDataSource internal constructor(
    private val fileStorageProvider: DirectoryProvider,
    private val storage: JsonObjectStorage,
    private val clock: Clock,
) {

    /**
     * This cache is backed by a file. Initialize reads the stored entity, which may be null. Save
     * rewrites the file and clear deletes it.
     */
    private val tokenCache = cache(
        initialize = {
            with(storage) {
                coroutineContext()
                read(
                    serializer = OvpTokenEntity.serializer(),
                    path = tokenFile(),
                )?.also { entity -> logToken(entity) }
            }
        },
        propagateClear = { storage.remove(tokenFile()) },
        save = { entity ->
            logToken(entity)
            with(storage) {
                coroutineContext()
                write(
                    serializer = OvpTokenEntity.serializer(),
                    path = tokenFile(),
                    jsonObject = entity
                )
            }
        }
    )

    val ovpToken = tokenCache.observe()

    /**
     * Read, write and remove all use this one path. Renaming it leaves already stored tokens
     * unreachable.
     */
    private fun tokenFile() = fileStorageProvider.filesDirectory().k("ovpTokenFileDataSource")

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
            // Only expiry and reacquire details are logged here. userToken never appears.
            append("OVP ${tokenExpiry}, $recommendedTokenReacquire")
        }

    suspend fun clear() = tokenCache.clear()

    suspend fun set(userToken: String, start: Instant, end: Instant) {
        // The stored entity, possibly null, is passed to TokenFactory with the new token.
        val current = tokenCache.load()
        val bundle = TokenFactory
            .createTokenBundle(userToken, start, end, current, clock)
        tokenCache.save(bundle)
    }
}
