package com.dortano.persistence.vault

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.KSerializer

interface VaultStore {

    /**
     * Each type pins the generic value kind a caller reads or writes, so get, put and observe stay
     * typed per key.
     */
    sealed interface ValueType<T> {
        data object StringType : ValueType<String> {
            override fun toString(): String = "String"
        }
        data object IntType : ValueType<Int> {
            override fun toString(): String = "Int"
        }
        data object LongType : ValueType<Long> {
            override fun toString(): String = "Long"
        }
        data object DoubleType : ValueType<Double> {
            override fun toString(): String = "Double"
        }
        data object FloatType : ValueType<Float> {
            override fun toString(): String = "Float"
        }
        data object BooleanType : ValueType<Boolean> {
            override fun toString(): String = "Boolean"
        }
        /**
         * Values of any type are carried through the given kotlinx serializer; two instances are
         * equal only when their serializers are equal.
         */
        data class SerializableType<C>(val serializer: KSerializer<C>) : ValueType<C> {
            override fun toString(): String = "Serializable(serializer=$serializer)"
        }
    }

    suspend fun <T> get(type: ValueType<T>, key: String): T?

    suspend fun <T> put(type: ValueType<T>, key: String, value: T?)

    suspend fun remove(key: String)

    /**
     * Emits the current value for the key and then later changes, with null when it is absent.
     */
    fun <T> observe(type: ValueType<T>, key: String): Flow<T?>
}
