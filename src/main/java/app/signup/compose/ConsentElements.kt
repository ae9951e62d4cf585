/*
 * Composables for the sign-up consent section: label-keyed consent texts, a legacy terms and
 * privacy paragraph, a yes/no selector for optional items, and consent checkboxes. Every tap or
 * link click is forwarded to the caller as a SignUpEvent through onEvent, and none of these
 * composables changes the consent data itself. Link labels are resolved during composition, and
 * the same resolved string is used both in the displayed text and as the key in the hyperlink map
 * given to HyperlinkText. The selector keeps its own remembered choice, which overrides the
 * caller's selectedValue until the caller passes selected = true.
 */
package app.signup.compose

import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass as WidthClass
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.RadioButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.dortano.feature.auth.ui.signup.ConsentCheckbox
import com.dortano.feature.auth.ui.signup.SignUpEvent
import com.dortano.feature.auth.ui.signup.PrivacyClick
import com.dortano.feature.auth.ui.signup.TermsOfUseClick
import com.dortano.ui.core.compose.mediumStyle
import com.dortano.ui.design.Theme
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.labelByKeyComposable
import com.dortano.ui.labels.formattedLabelComposable
import auth.ui.components.HyperlinkText
import com.galratec.ui.designsystem.calculateWindowSizeClass

@Composable
internal fun ConsentTextElements(
    consentList: List<String>,
    onEvent: (SignUpEvent) -> Unit
) {
    // Each entry is a label key, not display text; ConsentText resolves it and fills in the link
    // placeholders.
    consentList.forEach { consent ->
        ConsentText(
            text = consent,
            onEvent = onEvent
        )
    }
}

@Composable
internal fun LegacyConsent(
    onEvent: (SignUpEvent) -> Unit
) {
    // Four labels are joined with single spaces, so the two link labels appear word for word
    // inside the sentence.
    val text = "${LabelStringIds.legacyConsentIntro.formattedLabelComposable()} ${LabelStringIds.termsLink.formattedLabelComposable()} ${LabelStringIds.legacyConsentJoin.formattedLabelComposable()} ${LabelStringIds.privacyLink.formattedLabelComposable()}"

    Column(
        modifier = Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.spacedBy(16.dp)
    ) {
        val termsAnnot = LabelStringIds.termsLink.formattedLabelComposable()
        val privacyAnnot = LabelStringIds.privacyLink.formattedLabelComposable()
        // The keys are the same link labels resolved again, so each key equals a substring of text
        // and is tied to its click event.
        val arguments = mapOf(
            termsAnnot to { onEvent(TermsOfUseClick) },
            privacyAnnot to { onEvent(PrivacyClick) }
        )
        HyperlinkText(
            fullText = text,
            hyperLinks = arguments,
            textStyle = textStyle,
        )

        Text(
            text = LabelStringIds.legacyConsentFooter.formattedLabelComposable(),
            style = textStyle
        )
    }
}

@Composable
internal fun OptionalItemsSelector(
    onEvent: (SignUpEvent) -> Unit,
    selected: Boolean,
    selectedValue: Boolean? = null
) {
    val title = LabelStringIds.optionalItemsTitle.formattedLabelComposable()
    val subtitle = LabelStringIds.optionalItemsSubtitle.formattedLabelComposable()
    val yes = LabelStringIds.optionalItemsYes.formattedLabelComposable()
    val no = LabelStringIds.optionalItemsNo.formattedLabelComposable()
    // The local choice starts as null, and while it is null, value ?: selectedValue falls back to
    // the caller's value; if both are null, neither button is selected.
    val (value, onValueChange) = remember { mutableStateOf<Boolean?>(null) }
    Column(
        modifier = Modifier.fillMaxWidth()
    ) {
        Text(
            text = title,
            style = mediumStyle()
        )
        Text(
            text = subtitle,
            style = mediumStyle()
        )
        val widthClass = calculateWindowSizeClass().widthSizeClass
        // Compact and Medium widths stack the two options vertically and Expanded places them in a
        // row; only these three width classes are checked.
        if (widthClass == WidthClass.Compact || widthClass == WidthClass.Medium) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                ConsentRadioButton(
                    selected = value ?: selectedValue,
                    onSelected = onValueChange,
                    onEvent = onEvent,
                    text = yes,
                    value = true
                )
                ConsentRadioButton(
                    selected = value ?: selectedValue,
                    onSelected = onValueChange,
                    onEvent = onEvent,
                    text = no,
                    value = false
                )
            }
        } else if (widthClass == WidthClass.Expanded) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                ConsentRadioButton(
                    selected = value ?: selectedValue,
                    onSelected = onValueChange,
                    onEvent = onEvent,
                    text = yes,
                    value = true
                )
                ConsentRadioButton(
                    selected = value ?: selectedValue,
                    onSelected = onValueChange,
                    onEvent = onEvent,
                    text = no,
                    value = false
                )
            }
        }
        // Clears the local choice so that selectedValue is shown again
        if (selected)
            onValueChange(null)
        HorizontalDivider(
            thickness = 1.dp,
            color = Theme.colorScheme.screen.outlineVariant
        )
    }
}

private val textStyle: TextStyle
    /**
     * This getter re-reads the theme on each access and merges bodyMedium with the onSurface
     * colour and normal weight.
     */
    @Composable get() = Theme.typography.bodyMedium.merge(
        TextStyle(
            color = Theme.colorScheme.content.onSurface,
            fontWeight = FontWeight.Normal
        )
    )

/**
 * Same as textStyle but bold; ConsentText uses it when bold is true, as for optional consent
 * titles.
 */
private val textStyleBold: TextStyle
    @Composable get() = Theme.typography.bodyMedium.merge(
        TextStyle(
            color = Theme.colorScheme.content.onSurface,
            fontWeight = FontWeight.Bold
        )
    )

@Composable
internal fun ConsentCheckboxElements(
    consentList: List<ConsentCheckbox>,
    selectAll: Boolean,
    showTitle: Boolean,
    forceChecked: Boolean = false,
    onEvent: (SignUpEvent) -> Unit
) {
    consentList.forEach { consent: ConsentCheckbox ->
        val checkboxValue = (selectAll || forceChecked) && consent.isChecked

        CheckboxText(
            consent,
            checkboxValue,
            { name, checked ->
                onEvent(SignUpEvent.CheckboxValueChange(name, checked))
            }
        ) {
            Column {
                // Titles appear only for optional consents, and only when the caller asks for
                // them.
                if (consent.isCheckboxRequired.not() && showTitle) {
                    val titleKey = "${consent.labelCode}.title"
                    // The title is skipped when the resolved text contains the key itself; for
                    // labelCode "abc", a result containing "abc.title" counts as having no title.
                    if (!titleKey.labelByKeyComposable().contains(titleKey)) {
                        ConsentText(
                            text = titleKey.labelByKeyComposable(),
                            onEvent = onEvent,
                            bold = true
                        )
                    }
                }
                ConsentText(
                    text = consent.labelCode,
                    onEvent = onEvent
                )
            }
        }
    }
}

@Composable
private fun ConsentRadioButton(
    selected: Boolean?,
    onSelected: (Boolean) -> Unit,
    onEvent: (SignUpEvent) -> Unit,
    text: String,
    value: Boolean
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // A nullable selection is compared with this button's fixed value, so null matches neither
        // the yes button nor the no button.
        RadioButton(
            selected = selected == value,
            onClick = {
                onSelected(value)
                onEvent(SignUpEvent.SelectAllValueChange(value))
            }
        )
        Text(
            text = text,
            style = mediumStyle()
        )
    }
}

@Composable
private fun ConsentText(
    text: String,
    onEvent: (SignUpEvent) -> Unit,
    bold: Boolean = false
) {
    val termsAnnotation = LabelStringIds.termsLink.formattedLabelComposable()
    val privacyAnnotation = LabelStringIds.privacyLink.formattedLabelComposable()
    val affiliateAnnotation = LabelStringIds.affiliatesLink.formattedLabelComposable()
    val marketingAnnotation = LabelStringIds.marketingLink.formattedLabelComposable()
    val style = if (bold) textStyleBold else textStyle
    // The placeholder names are paired with the resolved link labels and passed as arguments when
    // the key in text is looked up.
    val annotations = arrayOf(
        "TERMS" to termsAnnotation,
        "PRIVACY" to privacyAnnotation,
        "AFFILIATES" to affiliateAnnotation,
        "MARKETING" to marketingAnnotation
    )
    // Each link label in the resolved text is mapped to its LinkClick event, so these keys must be
    // the same strings passed as arguments above.
    HyperlinkText(
        fullText = text.labelByKeyComposable(*annotations),
        hyperLinks = mapOf(
            termsAnnotation to { onEvent(SignUpEvent.LinkClick.TermsClick) },
            privacyAnnotation to { onEvent(SignUpEvent.LinkClick.PrivacyPolicyClick) },
            affiliateAnnotation to { onEvent(SignUpEvent.LinkClick.AffiliatesClick) },
            marketingAnnotation to { onEvent(SignUpEvent.LinkClick.MarketingCLick) }
        ),
        textStyle = style
    )
}
