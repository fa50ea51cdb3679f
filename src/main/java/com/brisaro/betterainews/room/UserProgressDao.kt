/*
 * Reads and writes per-question progress and the cached quiz row; the chapter query returns a
 * Flow, so a collector gets a fresh list whenever the table changes.
 */
package com.brisaro.betterainews.room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

@Dao
interface UserProgressDao {
    @Query("SELECT * FROM user_progress WHERE chapterId = :chapterId")
    fun getProgressForChapter(chapterId: String): Flow<List<UserProgress>>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertProgress(userProgress: UserProgress)

    /**
     * MAX over no rows is SQL NULL, hence the nullable result for a chapter with no answers yet.
     */
    @Query("SELECT MAX(lastQuestionIndex) FROM user_progress WHERE chapterId = :chapterId")
    suspend fun getLastQuestionIndexForChapter(chapterId: String): Int?

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertCachedQuiz(cachedQuiz: CachedQuiz)

    @Query("SELECT * FROM cached_quiz LIMIT 1")
    suspend fun getCachedQuiz(): CachedQuiz?
}
