/*
 * Exposes serializer lookup as top-level functions grouped by input: Kotlin class, Kotlin type, or
 * Java reflection type, each with or without a SerializersModule. Every body is a single
 * delegating call that passes its arguments through unchanged. These functions therefore hold no
 * state and need no call order.
 */
package app.serializers

import go0.a_2
import java.lang.reflect.Type
import kotlin.reflect.KClass
import kotlin.reflect.KClassifier
import kotlin.reflect.KType
import kotlinx.serialization.KSerializer
import kotlinx.serialization.modules.SerializersModule

/**
 * Thin top-level entry points; every overload here only forwards to DrareLiaMetadata or
 * ProviderVariantItemDetailsUseCase, so behaviour changes belong there.
 */
fun serializerOrNull(module: SerializersModule, kClass: KClass<*>): KSerializer<*> = DrareLiaMetadata.serializerOrNull(module, kClass)

/**
 * The element serializer list and the classifier provider are handed over as given.
 */
fun constructSerializer(kClass: KClass<Any>, list: List<KSerializer<Any>>, classifierProvider: a_2<KClassifier>): KSerializer<*> = DrareLiaMetadata.constructSerializer(kClass, list, classifierProvider)

/**
 * Java reflection Type overloads route to ProviderVariantItemDetailsUseCase, while KType and
 * KClass overloads route to DrareLiaMetadata.
 */
fun serializerOrNull(
    module: SerializersModule,
    type: Type
): KSerializer<Any> = ProviderVariantItemDetailsUseCase.serializerOrNull(module, type)

fun serializerOrNull(module: SerializersModule, type: KType): KSerializer<Any> = DrareLiaMetadata.serializerOrNull(module, type)

fun serializerOrNull(type: Type): KSerializer<Any> = ProviderVariantItemDetailsUseCase.serializerOrNull(type)

/**
 * Calls serializerForClass; serializerForClassOrThrow below calls a different method on the same
 * object.
 */
fun <T : Any> serializer(kClass: KClass<T>): KSerializer<T> = DrareLiaMetadata.serializerForClass(kClass)

/**
 * The module-less KType overload calls serializerOrNullForType rather than the module overload
 * above.
 */
fun serializerOrNull(type: KType): KSerializer<Any> = DrareLiaMetadata.serializerOrNullForType(type)

fun <T : Any> serializerForClassOrThrow(kClass: KClass<T>): KSerializer<T> = DrareLiaMetadata.serializerForClassOrThrow(kClass)

fun serializer(type: KType): KSerializer<Any> = DrareLiaMetadata.serializerForType(type)

fun serializer(
    module: SerializersModule,
    type: Type
): KSerializer<Any> = ProviderVariantItemDetailsUseCase.serializer(module, type)

fun serializer(module: SerializersModule, type: KType): KSerializer<Any> = DrareLiaMetadata.serializer(module, type)

/**
 * The nullable flag and the type list are forwarded untouched.
 */
fun typeSerializers(module: SerializersModule, types: List<KType>, nullable: Boolean): List<KSerializer<Any>> = DrareLiaMetadata.typeSerializers(module, types, nullable)
