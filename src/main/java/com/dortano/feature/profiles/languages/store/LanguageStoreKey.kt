package com.dortano.feature.profiles.languages.store

/** The languages store's key: the languages list's address, so equal addresses share a key. */
data class LanguageStoreKey(val url: String)
