/*
 * Concrete tab type that inherits tabId 0 and a null fragmentClass.
 */
package com.dortano.feature.myaccount.ui

class MyAccountTab : TabDefinition()
