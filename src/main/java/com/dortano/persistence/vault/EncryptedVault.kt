/*
 * Stores typed values in a DataStore that holds one map from string keys to byte arrays. Writes
 * copy the current map inside updateData and return the changed copy, while reads take the map
 * from the data flow and decode one entry. A key must be read with the ValueType it was written
 * with, since the type alone picks the byte format.
 */
package com.dortano.persistence.vault

import androidx.datastore.core.DataStore
import com.dortano.persistence.vault.VaultStore.ValueType
import com.dortano.persistence.vault.VaultStore.ValueType.*
import java.nio.ByteBuffer
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.serialization.SerializationException
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.Json
import logging.Log2 as Log

internal class EncryptedVault internal constructor(
    private val dataStore: DataStore<Map<String, ByteArray>>,
    private val json: Json
) : VaultStore {

    /**
     * A null value deletes the key, so later reads return null.
     */
    override suspend fun <T> put(type: ValueType<T>, key: String, value: T?) {
        dataStore.updateData { data ->
            data.toMutableMap().apply {
                if (value == null) {
                    remove(key)
                } else {
                    set(key, type.encode(value))
                }
            }
        }
    }

    override suspend fun remove(key: String) {
        dataStore.updateData { data ->
            data.toMutableMap().apply {
                remove(key)
            }
        }
    }

    /**
     * first() reads just the current map; a missing key returns null without decoding.
     */
    override suspend fun <T> get(type: ValueType<T>, key: String): T? =
        dataStore.data.map {
            it[key]
        }.first()?.decode(type, key)

    /**
     * Emits on each change of the whole map, even when this key's bytes stay the same.
     */
    override fun <T> observe(type: ValueType<T>, key: String): Flow<T?> =
        dataStore.data.map {
            it[key]
        }.map {
            it?.decode(type, key)
        }

    // Primitives are stored as their big-endian bytes, serializable values as UTF-8 JSON.
    private fun ValueType<*>.encode(value: Any?): ByteArray {
        return when (this) {
            IntType ->
                ByteBuffer.allocate(4).putInt(value as Int).array()
            FloatType -> ByteBuffer.allocate(4).putFloat(value as Float).array()
            DoubleType -> ByteBuffer.allocate(8).putDouble(value as Double).array()
            LongType -> ByteBuffer.allocate(8).putLong(value as Long).array()
            BooleanType ->
                byteArrayOf((if (value as Boolean) 1 else 0).toByte())
            StringType -> (value as String).toByteArray()
            is SerializableType<*> -> (json.encodeToString(this.serializer as SerializationStrategy<Any?>, value)).toByteArray(Charsets.UTF_8)
        }
    }

    private fun <T> ByteArray.decode(type: ValueType<T>, key: String): T? {
        return when (type) {
            // An Int needs 4 bytes (00 00 00 01 reads as 1); shorter arrays throw instead of
            // returning null.
            IntType ->
                ByteBuffer.wrap(this).int
            FloatType -> ByteBuffer.wrap(this).float
            DoubleType -> ByteBuffer.wrap(this).double
            LongType -> ByteBuffer.wrap(this).long
            // Only the byte 1 reads as true.
            BooleanType -> this[0] == 1.toByte()
            StringType -> String(this)
            is SerializableType<*> -> try {
                json.decodeFromString(
                    type.serializer,
                    String(this)
                )
            } catch (e: SerializationException) {
                // Bad JSON is logged and read as null, like an absent key.
                Log.error(e, "Vault") {
                    "Failed to deserialize value in vault for key $key."
                }
                null
            }
        } as T?
    }
}
