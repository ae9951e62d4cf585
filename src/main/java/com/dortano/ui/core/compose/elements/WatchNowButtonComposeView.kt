/*
 * Shows a watch-now button whose look comes from a style held in Compose state and whose text and
 * accessibility description come from label lookups. Callers pick a style with one of the three
 * apply methods and set text through one of the label setters. Render then reads that style, along
 * with the base view's text, description, click and enabled state, to draw one of three
 * design-system buttons. The labels field is lateinit and must be injected before any label setter
 * runs.
 */
package com.dortano.ui.core.compose.elements

import android.content.Context
import android.util.AttributeSet
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dortano.ui.core.compose.LabelSpec
import com.dortano.ui.design.components.button.ButtonLocked
import com.dortano.ui.design.components.button.ButtonPrimaryBadge
import com.dortano.ui.design.components.button.ButtonSecondaryDarkBadge
import com.dortano.ui.labels.Labels
import drawableres.DrawableResourceIds
import javax.inject.Inject

@Instrumented
class WatchNowButtonComposeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : WatchNowButtonBaseView(context, attrs, defStyleAttr) {
    /**
     * Reading this before injection throws UninitializedPropertyAccessException, so every label
     * setter depends on injection having happened first.
     */
    @Inject
    internal lateinit var labels: Labels

    /**
     * Held in Compose state so a style change made after the view is shown recomposes Render. It
     * starts at DEFAULT, which Render draws the same as SECONDARY_DARK.
     */
    private var style by mutableStateOf(ElementVariant.DEFAULT)

    fun applyPremiumStyle() {
        style = ElementVariant.PREMIUM
    }

    fun applyPrimaryStyle() {
        style = ElementVariant.PRIMARY
    }

    fun applySecondaryDarkStyle() {
        style = ElementVariant.SECONDARY_DARK
    }

    /**
     * Resource-id keys are resolved and formatted through labels, while string keys are used
     * verbatim. The one resulting string becomes both the visible text and the content
     * description.
     */
    fun setLabelString(labelKey: LabelSpec.LabelKey) {
        val s = when (labelKey) {
            is LabelSpec.LabelKey.ResIdKey -> labels.getFormattedString(labelKey.resId)
            is LabelSpec.LabelKey.StringKey -> labelKey.key
        }
        setText(s)
        contentDescription.value = s
    }

    /**
     * labelVersion only chooses the placeholder syntax, and the default of 1 selects the
     * brace-only form.
     */
    fun setLabelFromResources(@StringRes stringResId: Int, @StringRes accessibilityStringResId: Int, season: Int, episode: Int, labelVersion: Int = 1) {
        val text = labels.getFormattedString(stringResId)
        val accessibilityText = labels.getFormattedString(accessibilityStringResId)
        applyLabels(text, accessibilityText, season, episode, labelVersion)
    }

    /**
     * No version is forwarded, so keyed labels are always formatted with the version 1
     * placeholders.
     */
    fun setLabelKeys(labelKey: String, accessibilityLabelKey: String, season: Int, episode: Int) {
        val text = labels.getLabelByKey(labelKey)
        val accessibilityText = labels.getLabelByKey(accessibilityLabelKey)
        applyLabels(text, accessibilityText, season, episode)
    }

    // Version 1 labels use "{SEASON}"/"{EPISODE}" placeholders, any other version "%{SEASON}"/"%{EPISODE}".
    private fun applyLabels(label: String?, accessibilityLabel: String?, seasonNumber: Int, episodeNumber: Int, labelVersion: Int = 1) {
        when (labelVersion) {
            1 -> {
                // A null result is skipped, so the text and description keep whatever was set
                // before.
                formatSeasonEpisode(label, seasonNumber, episodeNumber)?.let { setText(it) }
                formatSeasonEpisode(accessibilityLabel, seasonNumber, episodeNumber)?.let {
                    contentDescription.value = it
                }
            }

            else -> {
                formatLegacySeasonEpisode(label, seasonNumber, episodeNumber)?.let { setText(it) }
                formatLegacySeasonEpisode(accessibilityLabel, seasonNumber, episodeNumber)?.let {
                    contentDescription.value = it
                }
            }
        }
    }

    /**
     * Returns null only when label is null; otherwise every occurrence is replaced, so "S{SEASON}
     * E{EPISODE}" with 2 and 5 gives "S2 E5".
     */
    private fun formatSeasonEpisode(label: String?, seasonNumber: Int, episodeNumber: Int) = label
        ?.replace("{SEASON}", seasonNumber.toString())
        ?.replace("{EPISODE}", episodeNumber.toString())

    /**
     * Follows the same null rule for the percent-prefixed form, so "%{SEASON}x%{EPISODE}" with 3
     * and 12 gives "3x12".
     */
    private fun formatLegacySeasonEpisode(label: String?, seasonNumber: Int, episodeNumber: Int) = label
        ?.replace("%{SEASON}", seasonNumber.toString())
        ?.replace("%{EPISODE}", episodeNumber.toString())

    @Composable
    override fun Render() {
        // Any variant other than PRIMARY and PREMIUM, including DEFAULT and SECONDARY_DARK, falls
        // to the secondary dark badge button.
        when (style) {
            ElementVariant.PRIMARY -> ButtonPrimaryBadge(
                onClick = onClick.value,
                text = _text.value,
                contentDescription = contentDescription.value,
                modifier = modifier,
                enabled = enabled.value,
                badge = DrawableResourceIds.playIcon,
            )

            // Unlike the other two branches, the locked button gets no play badge.
            ElementVariant.PREMIUM -> ButtonLocked(
                onClick = onClick.value,
                text = _text.value,
                contentDescription = contentDescription.value,
                modifier = modifier,
                enabled = enabled.value,
            )

            else -> ButtonSecondaryDarkBadge(
                onClick = onClick.value,
                text = _text.value,
                contentDescription = contentDescription.value,
                modifier = modifier,
                enabled = enabled.value,
                badge = DrawableResourceIds.playIcon,
            )
        }
    }

    companion object
}
