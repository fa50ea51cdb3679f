package com.brisaro.betterainews.room

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The last downloaded quiz list as JSON; the fixed key keeps a single row, so each fetch
 * replaces it.
 */
@Entity(tableName = "cached_quiz")
data class CachedQuiz(
    @PrimaryKey val id: Int = 0,
    val quizData: String
)
