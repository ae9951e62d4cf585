package com.dortano.feature.search.ui.mappers

import app.catalog2.CallToActionBehaviour
import app.catalog2.CtaBucket
import app.catalog2.CtaSet
import app.calltoaction.Action
import app.calltoaction.CallToAction

/**
 * A CTA set whose code has no bucket is skipped, and a null list or null bucket map gives an empty
 * list. A null selected or parentBehaviour counts as false.
 */
fun List<CtaSet>?.mapCtaButtons(ctasBucket: Map<String, CtaBucket>?): List<CallToAction> =
    this
        ?.mapNotNull { ctaSet ->
            ctasBucket
                ?.get(ctaSet.code)
                ?.let { ctaBucket ->
                    CallToAction(
                        isSelected = ctaSet.selected == true,
                        parentBehaviour = ctaSet.parentBehaviour == true,
                        accessibilityLabel = ctaBucket.labelKey,
                        label = ctaBucket.labelKey,
                        itemType = ctaBucket.renderHint?.itemType?.let(CallToAction.ItemType::of),
                        action = ctaBucket.behaviour.mapCtaAction(),
                    )
                }
        }
        ?: emptyList()

/**
 * The subtype is null when the behaviour has no type.
 */
private fun CallToActionBehaviour.mapCtaAction(): Action =
    Action(
        action = Action.ActionKind.of(this.action),
        actionSubtype = type?.let(Action.ActionSubtype::of),
        pvid = pvid,
        slug = slug,
        providerSeriesId = providerSeriesId,
        requiredAccountSegments = requiredAccountSegments,
        requiredContentSegments = requiredContentSegments,
    )
