/*
 * Renders one chapter of a lazy list as a ChapterCard with its stored progress; tapping the card
 * records the chapter in the view model and opens the quiz mode dialog through two mutable states
 * that the caller owns.
 */
package com.brisaro.betterainews.composables

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.brisaro.betterainews.model.Chapter
import com.brisaro.betterainews.vm.QuizViewModel

class ChapterItemContent(
    private val items: List<Chapter>,
    private val progressMap: SnapshotStateMap<String, Float>,
    private val quizViewModel: QuizViewModel,
    private val currentChapterIdForDialog: MutableState<String?>,
    private val showQuizModeDialog: MutableState<Boolean>
) {

    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        val chapter = items[index]
        // A chapter with no entry in the map, such as one never started, shows progress 0.
        val progress = progressMap[chapter.id] ?: 0f
        // Selecting a chapter opens the quiz mode dialog for it
        ChapterCard(chapter = chapter, progress = progress) {
            quizViewModel.selectChapter(chapter)
            currentChapterIdForDialog.value = chapter.id
            showQuizModeDialog.value = true
        }
    }
}
