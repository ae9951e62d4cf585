/*
 * Contract for types that expose one read-only text label.
 */
package com.galratec.feature.courtsidelive.ui

interface LabelProvider {
    val label: String
}
