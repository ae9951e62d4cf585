/*
 * Three consent outcomes for a OneTrust group, including not answered yet.
 */
package com.dortano.lib.onetrust

enum class ConsentStatus {
    ConsentGiven,
    ConsentNotGiven,
    ConsentNotAnsweredYet
}
