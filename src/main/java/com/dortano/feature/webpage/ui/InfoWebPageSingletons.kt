/*
 * Holds one shared composable lambda that draws the web page button's label inside a Row, so
 * callers can pass the same instance on every recomposition.
 */
package com.dortano.feature.webpage.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.dortano.ui.labels.LabelStringIds
import com.dortano.ui.labels.formattedLabelComposable

object InfoWebPageSingletons {
  val buttonLambda: @Composable RowScope.() -> Unit = { renderButtonLabel() }

  @Composable
  private fun RowScope.renderButtonLabel() {
    Text(formattedLabelComposable(LabelStringIds.webPageButtonText))
  }
}
