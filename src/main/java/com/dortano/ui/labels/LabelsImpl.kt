/*
 * Serves label text by turning string resource ids into entry names with the resolver and using
 * those names as keys for the label use cases. Id-based getters resolve the name first, then
 * delegate to the key-based get or to getPluralByKey. The suspending use cases run inside
 * runBlocking, so each call blocks the calling thread until the use case returns. The composable
 * getLabel overrides only forward to the interface's default implementations.
 */
package com.dortano.ui.labels

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.feature.labels.usecase.CheckLabelExistsUseCase
import com.dortano.feature.labels.usecase.GetLabelUseCase
import kotlinx.coroutines.runBlocking

@Instrumented
internal class LabelsImpl(
    resourceIdentifierToLabelKeyResolver: ResourceNameResolver,
    private val getLabelUseCase: GetLabelUseCase,
    private val checkLabelExistsUseCase: CheckLabelExistsUseCase
) : Labels {
    private val resolver: ResourceNameResolver = resourceIdentifierToLabelKeyResolver

    override fun getString(@StringRes resId: Int, smartCount: Int): String {
        // smartCount builds a SmartCountLabelKey rather than the quantity-based key built by the
        // key-based get.
        return getPluralByKey(resolver.resolve(resId), smartCount)
    }

    override fun resIdToString(resId: Int): String {
        return resolver.resolve(resId)
    }

    override fun get(@StringRes resId: Int, vararg substitutions: Pair<String, String>, quantity: Int): String {
        return get(
            key = resolver.resolve(resId),
            substitutions = substitutions,
            quantity = quantity
        )
    }

    @Composable
    override fun getLabel(@StringRes resId: Int, smartCount: Int): String {
        return super.getLabel(resId, smartCount)
    }

    @Composable
    override fun getLabel(@StringRes resId: Int, vararg substitutions: Pair<String, String>, quantity: Int): String {
        return super.getLabel(resId, *substitutions, quantity = quantity)
    }

    override fun get(key: String, vararg substitutions: Pair<String, String>, quantity: Int): String {
        // The spread copies the vararg pairs into a new array, which is passed to LabelKey.create
        // together with quantity.
        val params: GetLabelUseCase.LabelKey = GetLabelUseCase.LabelKey.create(key, arrayOf(*substitutions), quantity)
        return runBlocking {
            getLabelUseCase.execute(params)
        }
    }

    @Composable
    override fun getLabel(key: String, vararg substitutions: Pair<String, String>, quantity: Int): String {
        return super.getLabel(key, *substitutions, quantity = quantity)
    }

    override fun hasKey(key: String): Boolean {
        return runBlocking {
            // Blocks the caller until the use case reports whether the key exists.
            checkLabelExistsUseCase.execute(key)
        }
    }

    fun getPluralByKey(key: String, smartCount: Int): String {
        val params = GetLabelUseCase.LabelKey.SmartCountLabelKey(key, smartCount)
        return runBlocking {
            getLabelUseCase.execute(params)
        }
    }
}
