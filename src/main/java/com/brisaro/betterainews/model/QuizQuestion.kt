/*
 * Holds one question, its keyed options, correct answer and explanation.
 */
package com.brisaro.betterainews.model

data class QuizQuestion(
    val id: String,
    val chapterId: String,
    val question: String,
    val options: Map<String, String>,
    val correctAnswer: String,
    val explanation: String
)
