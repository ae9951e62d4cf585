/*
 * Lists prompt interactions by reported id. MyStuffAdd and MyStuffRemove share MyStuffClick, so
 * the id alone can't tell them apart.
 */
package com.dortano.analytics.api

public enum class PromptEventType(public open val id: String) {
    Shown("Shown"),
    Autoplay("Autoplay"),
    Click("Click"),
    Dismiss("Dismiss"),
    MyStuffAdd("MyStuffClick"),
    MyStuffRemove("MyStuffClick"),
}
