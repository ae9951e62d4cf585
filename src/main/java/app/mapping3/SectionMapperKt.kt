/*
 * Converts call-to-action DTOs into catalog models, where a bucket wraps a label, render hint and
 * behaviour, and a set list holds optional CTA sets. Only the bucket and set-list mappers are
 * public.
 */
package app.mapping3

import app.catalog2.CtaBucket
import app.catalog2.CtaSet
import app.catalog2.CtaSetList
import app.catalog2.CallToActionBehaviour
import app.shortform.CallToActionBehaviourDto as CtaBucketDto
import app.shortform.CtaBucketDto as CtaBucketEntry
import app.shortform.CtaSetDto
import app.shortform.CtaSetListDto

/**
 * Despite its alias, CtaBucketDto is the behaviour DTO; the bucket DTO is imported as
 * CtaBucketEntry.
 */
private fun CtaBucketDto.toSectionModel(): CallToActionBehaviour = CallToActionBehaviour(
    action = this.action,
    type = this.type,
    pvid = this.pvid,
    slug = this.slug,
    providerSeriesId = this.providerSeriesId,
    requiredAccountSegments = this.requiredAccountSegments,
    requiredContentSegments = this.requiredContentSegments
)

// The second constructor parameter is left at its default value.
fun CtaBucketEntry.toPageSectionModel(): CtaBucket = CtaBucket(
    labelKey = this.labelKey,
    renderHint = this.renderHint,
    behaviour = this.behaviour.toSectionModel()
)

private fun CtaSetDto.toSectionItemModel(): CtaSet = CtaSet(
    code = this.code,
    parentBehaviour = this.parentBehaviour,
    selected = this.selected
)

/**
 * A null ctas list gives a CtaSetList with null ctas, not an empty list.
 */
fun CtaSetListDto.toSectionListModel(): CtaSetList = CtaSetList(
    ctas = this.ctas?.map { it.toSectionItemModel() }
)
