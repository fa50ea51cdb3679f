package com.brisaro.betterainews.model

/**
 * Score totals for one quiz: the answers counted, and how many of them were correct and wrong.
 */
data class QuizSummary(
    val totalPoints: Int,
    val correctAnswers: Int,
    val wrongAnswers: Int
)
