/*
 * Builds button models from catalog call-to-action sets, taking the label, style and behaviour
 * from the bucket found under each set's code.
 */
package com.dortano.feature.search.ui.mappers

import app.catalog2.CallToActionBehaviour
import app.catalog2.CtaBucket
import app.catalog2.CtaSet
import app.cta.Action
import app.cta.CallToAction

/**
 * A null list or a null bucket map gives an empty list, and a set with no bucket is dropped; null
 * selected or parentBehaviour flags count as false.
 */
fun List<CtaSet>?.mapCtaButtons(ctasBucket: Map<String, CtaBucket>?): List<CallToAction> =
    this
        ?.mapNotNull { ctaSet ->
            ctasBucket
                ?.get(ctaSet.code)
                ?.let { ctaBucket ->
                    CallToAction(
                        selected = ctaSet.selected == true,
                        parentBehaviour = ctaSet.parentBehaviour == true,
                        labelKey = ctaBucket.labelKey,
                        labelParameters = null,
                        accessibilityLabelKey = ctaBucket.labelKey,
                        style = ctaBucket.renderHint?.style?.let(app.cta.Ctas.ItemType::fromValue),
                        behaviour = ctaBucket.behaviour.mapCtaAction(),
                    )
                }
        }
        ?: emptyList()

/**
 * The subtype is converted only when present; the other fields pass through unchanged.
 */
private fun CallToActionBehaviour.mapCtaAction(): Action =
    Action(
        action = app.cta.CallToActionBehaviour.ActionKind.fromValue(this.action),
        type = type?.let(app.cta.CallToActionBehaviour.ActionSubtype::fromValue),
        pvid = pvid,
        slug = slug,
        providerSeriesId = providerSeriesId,
        requiredAccountSegments = requiredAccountSegments,
        requiredContentSegments = requiredContentSegments,
    )
