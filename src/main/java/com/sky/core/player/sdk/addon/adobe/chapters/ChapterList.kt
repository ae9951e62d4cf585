/*
 * Keeps chapters (number, start time, optional length) in a list ordered by start time and finds
 * which chapter covers a playback position. reset rebuilds the whole list when chapter start times
 * are known. For assets with no known duration, beginNewChapter and appendChapter grow the list
 * instead, and both throw unless assetDuration is null. Every lookup uses binary search on start
 * time, so each writer keeps the list sorted.
 */
package com.sky.core.player.sdk.addon.adobe.chapters

import kotlin.time.Duration
import kotlin.time.Duration.Companion.milliseconds

class ChapterList(private val assetDuration: Duration?) {

    data class ChapterPosData(
        val chapterNumber: Int,
        val chapterStartTime: Duration,
        val chapterLength: Duration?,
    )

    private val chapters: MutableList<ChapterPosData> = mutableListOf()

    fun reset(chapterStartTimes: List<Long>) {
        /**
         * Duplicate start times are kept, so the earlier of two equal starts gets a length of zero
         * when the duration is known.
         */
        val sortedStartTimes = chapterStartTimes.sorted()
        chapters.clear()

        chapters.addAll(
            sortedStartTimes
                .mapIndexed { index, startTime ->
                    val nextChapterStartTime = sortedStartTimes.getOrNull(index + 1)
                        ?.milliseconds

                    // The last chapter runs until the end of the asset
                    val chapterLength = assetDuration?.let {
                        // For example, with a 100 s asset and starts [0, 30000], chapter 1 runs 30
                        // s and chapter 2 runs 70 s to the end. A start past the asset end is
                        // clamped to zero length.
                        val calibratedChapterStartTime = nextChapterStartTime ?: it

                        (calibratedChapterStartTime - startTime.milliseconds)
                            .coerceAtLeast(Duration.ZERO)

                    }

                    ChapterPosData(
                        chapterNumber = index + 1,
                        chapterStartTime = startTime.milliseconds,
                        chapterLength = chapterLength
                    )
                }
        )
    }

    fun findChapterAtPos(positionInMs: Long): ChapterPosData? {
        return if (chapters.isEmpty()) {
            null
        } else {
            val duration = positionInMs.milliseconds
            val index = chapters.binarySearchBy(
                key = duration,
                selector = ChapterPosData::chapterStartTime
            )

            when {
                index >= 0 -> {
                    // An exact match for the chapter start time
                    chapters[index]
                }

                else -> {
                    // If there's no exact match, return the closest chapter with a start time lower than the given position
                    val closestIndex = -(index + 1)
                    // For example, with starts [0, 30000], position 45000 gives index -3, so
                    // closestIndex is 2 and chapter 2 is returned. A position before the first
                    // start gives getOrNull(-1), which is null.
                    chapters.getOrNull(closestIndex - 1)
                }
            }
        }
    }

    fun findNearestChapterStart(positionInMs: Long): Long? {
        // Distance is measured either side of the position. On a tie the earlier chapter in the
        // list wins. An empty list returns null.
        return chapters.minByOrNull { chapter ->
            (chapter.chapterStartTime - positionInMs.milliseconds).absoluteValue
        }?.let { return@let it.chapterStartTime.inWholeMilliseconds }
    }

    fun beginNewChapter(chapterStartTime: Long) {
        check(assetDuration == null) {
            "This method can only be used when asset duration is not known (e.g. linear streams)"
        }
        val duration = chapterStartTime.milliseconds
        val insertionPoint = chapters.binarySearchBy(duration) { it.chapterStartTime }
        // Drop every chapter starting at or after the new chapter's start time
        val positionIndex = if (insertionPoint < 0) -(insertionPoint + 1) else insertionPoint
        val keptIndexes = 0 until positionIndex
        val remainingChapters = chapters.slice(keptIndexes)
        chapters.clear()
        chapters.addAll(remainingChapters)
        // Numbering restarts at 1 here, even when earlier chapters are kept.
        chapters += ChapterPosData(
            chapterNumber = 1,
            chapterStartTime = duration,
            chapterLength = null
        )
    }

    fun appendChapter(chapterStartTime: Long): Boolean {
        check(assetDuration == null) {
            "This method can only be used when asset duration is not known (e.g. linear streams)"
        }
        val duration = chapterStartTime.milliseconds
        val insertionPoint = chapters.binarySearchBy(duration) { it.chapterStartTime }
        // A start time equal to an existing chapter is rejected and returns false.
        if (insertionPoint < 0) {
            val positionIndex = -(insertionPoint + 1)
            // Check we're appending the chapter to the end of the sorted list.
            // Insertion of past events is ignored.
            if (positionIndex == chapters.size) {
                // Numbering continues from the last chapter, or starts at 1 when the list is
                // empty.
                val previousChapterID = chapters.getOrNull(positionIndex - 1)?.chapterNumber ?: 0

                chapters.add(
                    ChapterPosData(
                        chapterNumber = previousChapterID + 1,
                        chapterStartTime = chapterStartTime.milliseconds,
                        chapterLength = null
                    )
                )
                return true
            }
        }

        return false
    }
}
