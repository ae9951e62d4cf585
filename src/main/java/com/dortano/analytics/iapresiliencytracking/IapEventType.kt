/*
 * Enumerates purchase event kinds; upperName capitalizes each name, e.g. CROSSGRADE.
 */
package com.dortano.analytics.iapresiliencytracking

enum class IapEventType {
    Purchase,
    Upgrade,
    Downgrade,
    CrossGrade,
    ;

    val upperName: String get() = toString().uppercase()
}
