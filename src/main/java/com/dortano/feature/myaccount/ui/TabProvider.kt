/*
 * Contributes a single MyAccountTab, which TabListProviderImpl collects from every provider in its
 * set.
 */
package com.dortano.feature.myaccount.ui

interface TabProvider {
    fun getTab(): MyAccountTab
}
