/*
 * Declares a key-value store whose reads and writes name a ValueType, which fixes the Kotlin type
 * of each value.
 */
package com.dortano.persistence.vault

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.KSerializer

interface VaultStore {

    suspend fun <T> put(type: ValueType<T>, key: String, value: T?)

    suspend fun remove(key: String)

    suspend fun <T> get(type: ValueType<T>, key: String): T?

    fun <T> observe(type: ValueType<T>, key: String): Flow<T?>

    /**
     * Sealed, so a when over ValueType covers every case without else.
     */
    sealed class ValueType<T> {

        object IntType : ValueType<Int>()

        object FloatType : ValueType<Float>()

        object DoubleType : ValueType<Double>()

        object LongType : ValueType<Long>()

        object BooleanType : ValueType<Boolean>()

        object StringType : ValueType<String>()

        // Any other type is stored through its kotlinx.serialization serializer.
        class SerializableType<T>(internal val serializer: KSerializer<T>) : ValueType<T>()
    }
}
