/*
 * Kept enum listing two template kinds: Immersive and None.
 */
package com.dortano.feature.template.ui.dorrilor

import androidx.annotation.Keep

@Keep
public enum class TemplateType { Immersive, None }
