/*
 * Abstraction that returns a list of MyAccountTab instances on each call.
 */
package com.dortano.feature.myaccount.ui

interface TabListProvider {
    fun get(): List<MyAccountTab>
}
