/*
 * Metric marker named SignUp, created anew for each start or stop call.
 */
package com.dortano.feature.auth.ui.signup

import tracking2.TrackingMarker

internal class SignUpMetricFlow : TrackingMarker(name = "SignUp")
