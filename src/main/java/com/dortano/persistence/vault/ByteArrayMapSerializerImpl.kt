/*
 * Turns a map of string keys to byte arrays into one encrypted block and back, as a DataStore
 * serializer. writeTo flattens every entry into length-prefixed records and passes the buffer to
 * encryptToStream. readFrom decrypts the whole stream, then parseMap reads the records with
 * readInt and readFully until no bytes remain. Failures in either direction are logged, then
 * thrown.
 */
package com.dortano.persistence.vault

import androidx.datastore.core.CorruptionException
import com.dortano.core.cryptography.EncryptionService
import logging.Log2 as Log
import app.report.ErrorReport
import result.Result.Failure
import result.Result.Success
import java.io.ByteArrayInputStream
import java.io.EOFException
import java.io.InputStream
import java.io.OutputStream
import java.nio.ByteBuffer

/**
 * [VaultDataStore] implementation that encrypts data using the provided [EncryptionService].
 *
 * <p>
 * Implementation details:
 * The data set is encrypted as a single byte block and stored on disk.
 * Prior to encryption, the data is serialized to byte block using a simple binary format.
 * Following format is used: pairs of entries, each in sequence:
 *  int - length of key
 *  byte[] - key
 *  int - length of value
 *  byte[] - value
 */
internal class ByteArrayMapSerializerImpl(
    private val encryptionService: EncryptionService,
) : VaultDataStore {

    override val defaultValue: Map<String, ByteArray> = emptyMap()

    /**
     * Reads the whole stream into memory before decrypting. A Failure is rethrown as
     * CorruptionException, so DataStore sees it as a corrupted file rather than a plain error.
     */
    private suspend fun decrypt(input: InputStream): ByteArrayInputStream? {
        val encrypted = input.readBytes()
        return when (val result = encryptionService.decrypt(encrypted)) {
            is Success -> ByteArrayInputStream(result.value)
            is Failure -> {
                val exception = result.error
                Log.warn(ErrorReport(), exception) { decryptFailedMessage() }
                throw CorruptionException("Failed to decrypt vault file", exception)
            }
        }
    }

    private fun decryptFailedMessage(): String {
        return "Failed to decrypt vault file."
    }

    private suspend fun encryptToStream(bytes: ByteArray, output: OutputStream) {
        val result = encryptionService.encrypt(bytes)
        // Output is written only on Success, so a failed encryption writes nothing before the
        // error is rethrown.
        if (result is Success) {
            output.write(result.value)
        }
        if (result is Failure) {
            val exception = result.error
            Log.warn(ErrorReport(), exception) { encryptFailedMessage() }
            throw exception
        }
    }

    private fun encryptFailedMessage(): String {
        return "Failed to encrypt vault file."
    }

    /**
     * A single read may return fewer bytes than asked for, so this loops until the array is full.
     * Reaching end of stream first, as with a truncated record, throws EOFException.
     */
    private fun readFully(input: InputStream, bytes: ByteArray) {
        var offset = 0
        while (offset < bytes.size) {
            val read = input.read(bytes, offset, bytes.size - offset)
            if (read < 0) {
                throw EOFException()
            }
            offset += read
        }
    }

    private fun readInt(input: InputStream): Int {
        val bytes = ByteArray(4)
        readFully(input, bytes)
        // ByteBuffer uses big-endian order by default, matching intToBytes, so a length of 2 is
        // the bytes 00 00 00 02.
        return ByteBuffer.wrap(bytes).int
    }

    private fun intToBytes(i: Int): ByteArray {
        return ByteBuffer.allocate(4).putInt(i).array()
    }

    private fun parseMap(input: ByteArrayInputStream): Map<String, ByteArray> {
        val resultMap = mutableMapOf<String, ByteArray>()

        // For a ByteArrayInputStream, available() is the exact number of unread bytes, so the loop
        // ends after the last record. If a key repeats, the value read last is kept.
        while (input.available() > 0) {
            val keyLength = readInt(input)
            val key = ByteArray(keyLength)
            readFully(input, key)

            val valueLength = readInt(input)
            val value = ByteArray(valueLength)
            readFully(input, value)

            resultMap[String(key, Charsets.UTF_8)] = value
        }

        return resultMap
    }

    override suspend fun readFrom(input: InputStream): Map<String, ByteArray> {
        return decrypt(input)?.let(::parseMap) ?: emptyMap()
    }

    override suspend fun writeTo(t: Map<String, ByteArray>, output: OutputStream) {
        var flatMap = ByteArray(0)
        t.entries.forEach { entry ->
            val key = entry.key.toByteArray()
            val value = entry.value
            // For example, key "ab" with value [7] adds 4+2+4+1 = 11 bytes. Each += copies the
            // whole buffer built so far.
            flatMap += intToBytes(key.size) + key + intToBytes(value.size) + value
        }

        encryptToStream(flatMap, output)
    }
}
