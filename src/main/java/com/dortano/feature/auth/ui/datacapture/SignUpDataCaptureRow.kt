/*
 * Holds the list of sign-up data capture items that form one row.
 */
package com.dortano.feature.auth.ui.datacapture

data class SignUpDataCaptureRow(val rowItems: List<SignUpDataCaptureRowItem>)
