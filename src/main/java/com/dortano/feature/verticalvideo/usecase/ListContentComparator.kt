package com.dortano.feature.verticalvideo.usecase

// Lists count as equal when they hold the same elements, in any order
internal object ListContentComparator : (List<String>, List<String>) -> Boolean {
    override fun invoke(old: List<String>, new: List<String>): Boolean {
        // Comparing as sets also ignores duplicates, so ["a","a","b"] equals ["b","a"].
        return old.toSet() == new.toSet()
    }
}
