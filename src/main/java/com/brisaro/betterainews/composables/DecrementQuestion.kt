/*
 * Steps a shared question index back by one when invoked as a callback.
 */
package com.brisaro.betterainews.composables

import androidx.compose.runtime.MutableState

class DecrementQuestion(private val currentQuestionIndex: MutableState<Int>) : () -> Unit {
    override fun invoke() {
        // Stays put at zero, so the index never goes negative.
        if (currentQuestionIndex.value > 0) {
            currentQuestionIndex.value = currentQuestionIndex.value - 1
        }
    }
}
