/*
 * Keeps section and condition pairs in insertion order, duplicates included. filterSections
 * creates one builder per call and reads the pairs back.
 */
package com.dortano.feature.mainnavigation.mapper

import sections.ContentSection

public class SectionBuilder {
    private val conditions = mutableListOf<Pair<ContentSection, suspend () -> Boolean>>()

    public fun getSectionConditions(): List<Pair<ContentSection, suspend () -> Boolean>> = conditions

    public fun addSection(section: ContentSection, condition: suspend () -> Boolean) {
        conditions.add(section to condition)
    }
}
