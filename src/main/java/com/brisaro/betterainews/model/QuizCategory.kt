/*
 * Groups named subcategories under a category identified by a string id.
 */
package com.brisaro.betterainews.model

data class QuizCategory(
    val id: String,
    val name: String,
    val subcategories: List<QuizSubcategory>
)
