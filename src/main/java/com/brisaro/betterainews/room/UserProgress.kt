package com.brisaro.betterainews.room

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * One row per question: answering a question again replaces its row.
 */
@Entity(tableName = "user_progress")
data class UserProgress(
    @PrimaryKey val questionId: String,
    val chapterId: String,
    val isCorrect: Boolean,
    val lastQuestionIndex: Int
)
