/*
 * Pairs QuizApiService with UserProgressDao: progress reads and writes pass straight through to
 * the DAO, while getAllQuizes fetches from the network, stores the response as Gson JSON in a
 * CachedQuiz row, and falls back to parsing that row on any exception. The quiz flow runs on
 * Dispatchers.IO and always emits Loading before its single result.
 */
package com.brisaro.betterainews.repo

import com.brisaro.betterainews.interfaces.QuizApiService
import com.brisaro.betterainews.model.GetAllQuizModelItem
import com.brisaro.betterainews.network.Resource
import com.brisaro.betterainews.room.CachedQuiz
import com.brisaro.betterainews.room.UserProgress
import com.brisaro.betterainews.room.UserProgressDao
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import javax.inject.Inject

class QuizRepository @Inject constructor(private val apiService: QuizApiService,private val userProgressDao: UserProgressDao) {
    fun getProgressForChapter(chapterId: String): Flow<List<UserProgress>> {
        return userProgressDao.getProgressForChapter(chapterId)
    }

    suspend fun insertProgress(userProgress: UserProgress) {
        userProgressDao.insertProgress(userProgress)
    }

    /**
     * A null from the DAO becomes -1, so callers always get an Int lying below every zero-based
     * index.
     */
    suspend fun getLastQuestionIndexForChapter(chapterId: String): Int {
        return userProgressDao.getLastQuestionIndexForChapter(chapterId) ?: -1
    }

    fun getAllQuizes(): Flow<Resource<List<GetAllQuizModelItem>>> = flow {
        // Emit loading state
        emit(Resource.Loading())
        try {
            // Fetch data from API
            val response = apiService.getAllQuiz()

            // Cache the response data
            val cachedData = Gson().toJson(response)
            // The cache is refreshed only after a successful fetch; if this insert throws, the
            // catch still serves the older cache.
            userProgressDao.insertCachedQuiz(CachedQuiz(quizData = cachedData))

            // Emit success state with API response
            emit(Resource.Success(response))
        } catch (e: Exception) {
            // Fetch cached data if API request fails
            val cachedData = userProgressDao.getCachedQuiz()
            // A stored cache turns any failure into Success, so collectors can't tell cached from
            // fresh data; Error comes only with no cache.
            if (cachedData != null) {
                // TypeToken keeps the List's element type, which a plain class literal would lose
                // to erasure.
                val cachedQuizList: List<GetAllQuizModelItem> = Gson().fromJson(cachedData.quizData, object : TypeToken<List<GetAllQuizModelItem>>() {}.type)
                emit(Resource.Success(cachedQuizList))
            } else {
                // Emit error state
                emit(Resource.Error(e.localizedMessage ?: "An unknown error occurred"))
            }
        }
    }.flowOn(Dispatchers.IO)
}
