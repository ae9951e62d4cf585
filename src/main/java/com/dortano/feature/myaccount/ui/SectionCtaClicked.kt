/*
 * Account event for a section CTA click, carrying an optional plan change type.
 */
package com.dortano.feature.myaccount.ui

import app.billing4.PlanChangeType

data class SectionCtaClicked(val action: PlanChangeType?) : MyAccountEvent
