package com.brisaro.betterainews.model

/**
 * Score totals for one quiz; nothing here ties correct plus wrong to a count.
 */
data class QuizSummary(
    val totalPoints: Int,
    val correctAnswers: Int,
    val wrongAnswers: Int
)
