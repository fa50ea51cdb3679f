/*
 * Holds one answered question's chosen option and whether it was correct.
 */
package com.brisaro.betterainews.model

data class UserSelection(
    val questionId: String,
    val selectedOption: String,
    val isCorrect: Boolean
)
