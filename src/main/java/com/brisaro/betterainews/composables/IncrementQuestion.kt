/*
 * Advances a shared question index by one when invoked, bounded by the current size of the
 * question list.
 */
package com.brisaro.betterainews.composables

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.brisaro.betterainews.model.QuizQuestion

class IncrementQuestion(private val currentQuestionIndex: MutableState<Int>, private val questions: State<List<QuizQuestion>>) : () -> Unit {
    override fun invoke() {
        // Stops at the last index: with 5 questions it halts at 4, and with an empty list it never
        // advances.
        if (currentQuestionIndex.value < questions.value.size - 1) {
            currentQuestionIndex.value = currentQuestionIndex.value + 1
        }
    }
}
