/*
 * Resolves a label for a key in the selected locale. The given key is first mapped through the
 * repository's original-label lookup. This gives a primary key and, when a mapping exists, keeps
 * the given key as a fallback. Each key is looked up in the cached label store for the locale's
 * language tag. On a miss a warning is logged and a string resource with the same name is tried,
 * and that result is marked as fallback. Null results only when every attempt misses.
 */
package com.dortano.feature.labels

import com.dortano.feature.labels.repository.Language
import com.dortano.feature.labels.repository.LabelRepository
import com.dortano.feature.localisation.repository.LocaleRepository
import app.labels3.LabelException as LabelError
import logging.Log2
import logtags.LogTags
import org.mobilenativefoundation.store.store5.StoreReadRequest
import java.util.Locale

internal class LabelFetcherImpl(
    private val localeRepository: LocaleRepository,
    private val labelRepository: LabelRepository,
    private val labelKeyToResourceIdentifierResolver: LabelKeyResolver,
    private val labelResourcesResolver: LabelResourcesResolver,
) : LabelFetcher {
    override suspend fun resolveResourceId(key: String): Int? {
        val resId = labelKeyToResourceIdentifierResolver.resolve(key)
        // A resolved id of 0 means no matching resource and becomes null.
        return if (resId != 0) resId else null
    }

    override suspend fun getLabel(key: String): Label? {
        val labelKey = getLabelKey(key)
        val locale = localeRepository.getSelectedLocale()
        return getLabel(
            locale = locale,
            key = labelKey,
        )
    }

    override suspend fun getLabelKey(originalKey: String): LabelKey {
        val fallbackKey = labelRepository.getOriginalLabel(originalKey = originalKey)
        // If "a" maps to "b", the result is LabelKey("b", "a"), so "b" is tried first; with no
        // mapping, "a" alone is tried.
        return fallbackKey?.let { LabelKey(key = it, fallbackKey = originalKey) } ?: LabelKey(key = originalKey)
    }

    /**
     * Each inner call already includes the resource fallback, so the fallback key is tried only
     * after the primary key misses both the store and the resources.
     */
    private suspend fun getLabel(
        locale: Locale,
        key: LabelKey,
    ): Label? =
        getLabel(locale, key.key)
            ?: key.fallbackKey?.let { fallbackKey -> getLabel(locale, fallbackKey) }

    private suspend fun getLabel(locale: Locale, key: String): Label? {
        val languageTag = locale.toLanguageTag()
        val request = StoreReadRequest.cached(
            key = Language(languageTag),
            refresh = false,
        )
        // The ifRight lambda returns from this whole function, so the code after fold runs only
        // for a Left.
        labelRepository.getLabel(
            request = request,
            key = key,
        ).fold(
            ifRight = { value ->
                return Label(
                    value = value,
                    isFallback = false,
                    locale = locale,
                )
            },
            ifLeft = { ex ->
                when (ex) {
                    LabelError.NoLabelsFoundException -> Log2.warn(LogTags()) { noLabelsFoundMessage(key, languageTag) }
                    LabelError.MissingLabelException -> Log2.warn(LogTags()) { labelNotFoundMessage(key, languageTag) }
                }
            }
        )

        // Fallback to Android Resources
        val fallbackId = labelKeyToResourceIdentifierResolver.resolve(key)
        // Only positive ids are used; 0 means no resource matched.
        if (fallbackId > 0) {
            return Label(
                value = labelResourcesResolver.resolveString(
                    locale = locale,
                    resId = fallbackId,
                ),
                isFallback = true,
                locale = locale,
            )
        }

        return null
    }

    private fun noLabelsFoundMessage(key: String, languageTag: String) =
        "No labels found. Falling back to resources for label with key \"$key\" for \"$languageTag\"."

    private fun labelNotFoundMessage(key: String, languageTag: String) =
        "Label with key \"$key\" for \"$languageTag\" not found, falling back to resources"
}
