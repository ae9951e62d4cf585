/*
 * Keeps lists of T in one JSON file under the app's files directory, as a map from each key to
 * that key's list, serialized by Gson and XORed with the key itself. Each set rereads the whole
 * map, replaces one entry and rewrites the file. get rereads the map and reverses the XOR before
 * parsing with parseType. Read and write failures are logged rather than thrown, and an unreadable
 * file counts as an empty map.
 */
package com.fenrario.dortano.web.iap

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.newrelic.agent.android.instrumentation.Instrumented
import com.fenrario.dortano.util.Logger
import java.io.File
import java.lang.reflect.Type

@Instrumented
class IapFileStore<T>(private val context: Context, private val fileName: String, private val parseType: Type) {

    companion object {
        private const val TAG = "IapFileStore"
    }

    val gson = Gson()

    /**
     * Also deletes each listed name under filesDir that exists, so these files are gone before the
     * store is used.
     */
    constructor(
        context: Context,
        fileName: String,
        parseType: Type,
        deprecatedFiles: List<String>
    ) : this(context, fileName, parseType) {
        deprecatedFiles.forEach {
            val file = File(context.filesDir, it)
            if (file.exists()) {
                file.delete()
            }
        }
    }

    /**
     * Applies the same XOR with the same key to restore the JSON, then parses it with parseType,
     * which must describe a List of T.
     */
    private fun decryptValue(encryptedValues: String?, key: String?): List<T> =
        gson.fromJson(encryptDecrypt(encryptedValues, key), parseType)

    /**
     * Returns a mutable map so set can add to it; a missing file, JSON null or a parse error all
     * give an empty map.
     */
    private fun readFile(): MutableMap<String, String> {
        val file = File(context.filesDir, fileName)
        val content = mutableMapOf<String, String>()
        if (file.exists()) {
            try {
                val tokenType = object : TypeToken<Map<String, String>>() {}.type
                return gson.fromJson<MutableMap<String, String>>(
                    file.reader(Charsets.UTF_8).use { it.readText() },
                    tokenType
                ) ?: content
            } catch (e: Exception) {
                Logger.error(TAG, "Error when reading Purchase from file", e)
            }
        }
        return content
    }

    // XORs each character with the key, repeating the key as needed; applying it twice restores the input
    fun encryptDecrypt(input: String?, key: String?): String? {
        var output: String? = null
        if (input != null && key != null) {
            val keyChars = key.toCharArray()
            val sb = StringBuilder()
            try {
                for (index in input.indices) {
                    // Example: 'A' (65) with key char 'k' (107) gives 65 xor 107 = 42, and 42 xor
                    // 107 gives 65 back.
                    sb.append((input[index].code xor keyChars[index % keyChars.size].code).toChar())
                }
            } catch (ex: Exception) {
                Logger.error(
                    TAG,
                    "Error trying to encryptDecrypt",
                    ex,
                    mapOf("method" to "encryptDecrypt")
                )
            }
            // If the loop throws, the characters built so far are still returned.
            output = sb.toString()
        }
        return output
    }

    /**
     * Rereads the file on every call; an absent key gives a new empty list.
     */
    fun get(key: String?): List<T> {
        val file = readFile()
        return if (file.containsKey(key)) {
            decryptValue(file[key], key)
        } else {
            ArrayList()
        }
    }

    fun set(key: String, items: List<T>) {
        val file = File(context.filesDir, fileName)
        // The full stored map is reread first so other keys' entries survive the rewrite.
        val updated = readFile().apply {
            put(key, encryptDecrypt(gson.toJson(items), key)!!)
        }
        try {
            if (!file.exists())
                file.createNewFile()
            file.writeText(gson.toJson(updated), Charsets.UTF_8)
        } catch (e: Exception) {
            Logger.error(TAG, "Error when writing Purchase to file", e)
        }
    }
}
