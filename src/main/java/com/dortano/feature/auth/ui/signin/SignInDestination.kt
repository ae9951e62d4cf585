/*
 * Registers the sign-in screen with TrackingMarker under the name "SignIn".
 */
package com.dortano.feature.auth.ui.signin

import tracking2.TrackingMarker

class SignInDestination : TrackingMarker("SignIn")
