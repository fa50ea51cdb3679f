/*
 * Immutable chapter record that holds its ordered quiz questions and its parent subcategory id.
 */
package com.brisaro.betterainews.model

data class Chapter(
    val id: String,
    val subcategoryId: String,  // Reference to Subcategory
    val name: String,
    val description: String,
    val questions: List<QuizQuestion>
)
