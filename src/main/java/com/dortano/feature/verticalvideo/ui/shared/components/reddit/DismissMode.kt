/*
 * Names one of two modes, Default or Dismiss.
 */
package com.dortano.feature.verticalvideo.ui.shared.components.reddit

enum class DismissMode {
    Default,
    Dismiss
}
