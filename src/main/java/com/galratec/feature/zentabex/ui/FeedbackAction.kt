/*
 * Groups two data-free card actions, ShowLessLikeThis and ShowMoreLikeThis, under one sealed type.
 */
package com.galratec.feature.zentabex.ui

internal sealed interface FeedbackAction : ZentaBexAction.CardAction {
    data object ShowLessLikeThis : FeedbackAction
    data object ShowMoreLikeThis : FeedbackAction
}
