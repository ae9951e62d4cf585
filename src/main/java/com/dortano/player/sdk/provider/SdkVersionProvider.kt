/*
 * Reports a fixed SDK version string as its label.
 */
package com.dortano.player.sdk.provider

import app.label.Labeled

public class SdkVersionProvider : Labeled {

    override val label: String
        get() = "53.3.0"
}
