/*
 * Holds a subcategory's chapters and the string id of its parent category.
 */
package com.brisaro.betterainews.model

data class QuizSubcategory(
    val id: String,
    val categoryId: String,
    val name: String,
    val chapters: List<Chapter>
)
