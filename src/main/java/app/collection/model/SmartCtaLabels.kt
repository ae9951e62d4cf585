/*
 * Holds a call-to-action label together with its accessibility text.
 */
package app.collection.model

data class SmartCtaLabels(val ctaLabel: String, val ctaAccessibility: String)
