/*
 * Provides the icon slot for dropdown text fields as one stored lambda that draws the
 * arrowDownIcon drawable with an empty content description.
 */
package com.dortano.feature.auth.ui.datacapture.compose.components

import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource
import drawableres.DrawableResourceIds

object DropDownTextFieldComposables {

    val dropDownIconLambda: @Composable () -> Unit = { DropDownIconContent() }

    @Composable
    private fun DropDownIconContent() {
        Icon(
            painter = painterResource(id = DrawableResourceIds.arrowDownIcon),
            contentDescription = "",
        )
    }
}
