/*
 * Pairs a leading label with its time text; empty() returns one shared instance.
 */
package com.dortano.legacy.collectionadapter.adapter

data class TimeInfo(val preTimeInfo: String, val timeInfo: String) {

    companion object {

        private val EMPTY = TimeInfo("", "")

        fun empty() = EMPTY
    }
}
