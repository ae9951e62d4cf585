/*
 * A read-only pair of title and subtitle texts.
 */
package com.galratec.feature.profiles.ui.edit

interface ProfileLabels {
    val title: String
    val subtitle: String
}
