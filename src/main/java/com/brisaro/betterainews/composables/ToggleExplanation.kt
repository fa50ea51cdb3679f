/*
 * Flips a shared flag that shows or hides the explanation each time it is invoked.
 */
package com.brisaro.betterainews.composables

import androidx.compose.runtime.MutableState

class ToggleExplanation(private val showExplanation: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        showExplanation.value = !showExplanation.value
    }
}
