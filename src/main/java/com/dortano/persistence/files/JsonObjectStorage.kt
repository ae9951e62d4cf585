package com.dortano.persistence.files

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.serializer
import okio.Path
import kotlinx.serialization.SerializationStrategy

/**
 * Every failure is reported through the return value, null or false, instead of thrown exceptions.
 */
interface JsonObjectStorage {
    /**
     * Serializers module of the JSON instance used for (de)serialization.
     */
    val serializersModule: SerializersModule

    /**
     * Removes all files in the given [path]
     *
     * @param path the directory or file to remove
     *
     * @return true if all files has been removed successfully
     */
    suspend fun remove(path: Path): Boolean

    /**
     * Model to read from [path], if [path] does not exists returns null.
     *
     * @param deserializer Any deserializer that could deserialized to [T]
     * @param path path to read
     *
     * @return a nullable object of [T]
     */
    suspend fun <T> read(
        deserializer: DeserializationStrategy<out T>,
        path: Path,
    ): T?

    /**
     * Write @[obj] of [T] to [path]
     *
     * @param serializer Any serializer that could serialized to [T]
     * @param path path to write
     * @param obj object to be serialized
     *
     * @return true if the write action was successfully written to the given [path]
     */
    suspend fun <T> write(
        serializer: SerializationStrategy<T>,
        path: Path,
        obj: T,
    ): Boolean
}

/**
 * Reads a [T] from [filePath] with the serializer this storage's module gives for [T]; null when the
 * file is absent or unreadable.
 */
suspend inline fun <reified T> JsonObjectStorage.read(filePath: Path): T? =
    read(deserializer = serializersModule.serializer<T>(), path = filePath)

/** Writes [value] to [filePath] with the serializer this storage's module gives for [T]. */
suspend inline fun <reified T> JsonObjectStorage.write(value: T, filePath: Path) {
    write(serializer = serializersModule.serializer<T>(), path = filePath, obj = value)
}
