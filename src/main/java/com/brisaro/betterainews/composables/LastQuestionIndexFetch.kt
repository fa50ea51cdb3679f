/*
 * A suspend function bound to one chapter id that returns the view model's last question index for
 * that chapter, which may be null.
 */
package com.brisaro.betterainews.composables

import com.brisaro.betterainews.vm.QuizViewModel

import kotlinx.coroutines.CoroutineScope

class LastQuestionIndexFetch(
    private val quizViewModel: QuizViewModel,
    private val chapterId: String
) : suspend (CoroutineScope) -> Int? {
    override suspend fun invoke(scope: CoroutineScope): Int? = quizViewModel.getLastQuestionIndexForChapter(chapterId)

}
