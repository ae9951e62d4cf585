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
        // The key is the resource entry name, so the label key always matches the name of the
        // string resource.
        return getPluralByKey(resolver.resolve(resId), smartCount)
    }

    override fun resIdToString(resId: Int): String {
        return resolver.resolve(resId)
    }

    override fun getFormattedString(@StringRes resId: Int, vararg substitutions: Pair<String, String>, smartCount: Int): String {
        return getLabelByKey(
            key = resolver.resolve(resId),
            substitutions = substitutions,
            smartCount = smartCount
        )
    }

    @Composable
    override fun getLabelComposable(@StringRes resId: Int, smartCount: Int): String {
        // Delegates to the interface default so composable lookups share its behaviour.
        return super.getLabelComposable(resId, smartCount)
    }

    @Composable
    override fun getFormattedLabelComposable(@StringRes resId: Int, vararg substitutions: Pair<String, String>, smartCount: Int): String {
        return super.getFormattedLabelComposable(resId, *substitutions, smartCount = smartCount)
    }

    override fun getLabelByKey(key: String, vararg substitutions: Pair<String, String>, smartCount: Int): String {
        val params: GetLabelUseCase.LabelKey = GetLabelUseCase.LabelKey.getKey(key, *substitutions, smartCount = smartCount)
        // Blocks the calling thread until the use case returns the label.
        return runBlocking {
            getLabelUseCase.execute(params)
        }
    }

    @Composable
    override fun getLabelByKeyComposable(key: String, vararg substitutions: Pair<String, String>, smartCount: Int): String {
        return super.getLabelByKeyComposable(key, *substitutions, smartCount = smartCount)
    }

    override fun hasKey(key: String): Boolean {
        // Blocks the calling thread until the lookup completes.
        return runBlocking {
            checkLabelExistsUseCase.execute(key)
        }
    }

    /**
     * Uses the smart-count key so the use case can pick a plural form for the count.
     */
    fun getPluralByKey(key: String, smartCount: Int): String {
        val params = GetLabelUseCase.LabelKey.SmartCountLabelKey(key, smartCount)
        return runBlocking {
            getLabelUseCase.execute(params)
        }
    }
}
