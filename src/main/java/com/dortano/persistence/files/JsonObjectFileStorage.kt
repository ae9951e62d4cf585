/*
 * Stores objects as UTF-8 JSON files through okio and runs every read, write and removal on the IO
 * dispatcher. The public read and write methods wrap the serializer in a lambda and pass it to
 * private helpers, which handle opening, buffering, closing and errors. Caught failures become
 * return values: reads give null, and writes and removals give false.
 */
package com.dortano.persistence.files

import com.dortano.core.coroutines.DispatcherProvider
import java.io.FileNotFoundException
import java.io.IOException
import kotlinx.coroutines.withContext
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import logging.Log2 as Log
import okio.BufferedSink
import okio.BufferedSource
import okio.FileSystem
import okio.Path
import okio.buffer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.SerializationStrategy

class JsonObjectFileStorage(
    private val dispatcherProvider: DispatcherProvider,
    private val fileSystem: FileSystem,
    private val json: Json,
) : JsonObjectStorage {

    override val serializersModule: SerializersModule
        get() = json.serializersModule

    private fun isRegularFile(path: Path): Boolean =
        fileSystem.metadataOrNull(path)?.isRegularFile ?: false

    /**
     * Unparseable content, a missing file and other IO errors all return null, so callers cannot
     * tell them apart. The use call closes the source even when the reader throws.
     */
    private suspend fun <T> readInternal(path: Path, reader: (BufferedSource) -> T) =
        withContext(dispatcherProvider.io()) {
            try {
                fileSystem.source(path).buffer().use(reader)
            } catch (error: SerializationException) {
                null // null represents as unable to parse file content and not recovered object
            } catch (error: FileNotFoundException) {
                Log.debug(error)
                null
            } catch (error: IOException) {
                Log.error(error) { "Error reading $path" }
                null
            }
        }

    private suspend fun <T> writeInternal(path: Path, writer: (BufferedSink) -> T) = withContext(dispatcherProvider.io()) {
        try {
            // Missing parent directories are created first so a write into a new folder succeeds.
            // A path with no parent skips this step.
            path.parent?.let { parent ->
                fileSystem.createDirectories(parent)
            }
            // With mustCreate = false, an existing file is replaced rather than rejected.
            fileSystem.sink(path, mustCreate = false).buffer().use(writer)
            true
        } catch (error: IOException) {
            Log.error(error) { "Error writing $path" }
            false
        }
    }

    override suspend fun remove(path: Path): Boolean = withContext(dispatcherProvider.io()) {
        try {
            // A regular file goes through plain delete while anything else uses deleteRecursively,
            // so a directory is removed with its contents.
            if (isRegularFile(path)) {
                fileSystem.delete(path)
            } else {
                fileSystem.deleteRecursively(path)
            }
            // A path that does not exist is not a regular file, so it goes to deleteRecursively,
            // which tolerates its absence by default and still leads to true.
            true // to represent removal success or failure
        } catch (error: IOException) {
            Log.error(error) { "Error removing $path" }
            false
        }
    }

    /**
     * The whole file is read into one string before decoding.
     */
    override suspend fun <T> read(deserializer: DeserializationStrategy<out T>, path: Path): T? = readInternal(path) { source ->
        json.decodeFromString(deserializer, source.readUtf8())
    }

    override suspend fun <T> write(serializer: SerializationStrategy<T>, path: Path, obj: T): Boolean = writeInternal(path) { sink ->
        val content: String = json.encodeToString(serializer, obj)
        sink.writeString(string = content, charset = Charsets.UTF_8)
    }
}
