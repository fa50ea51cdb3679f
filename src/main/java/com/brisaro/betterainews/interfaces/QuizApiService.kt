/*
 * Retrofit interface that downloads every quiz item with one GET, against a base URL supplied at
 * runtime.
 */
package com.brisaro.betterainews.interfaces

import com.brisaro.betterainews.model.GetAllQuizModelItem
import retrofit2.http.GET
import unnamed.RemoteConfigManager

interface QuizApiService {
    @GET("get_quiz")
    suspend fun getAllQuiz(): List<GetAllQuizModelItem>

    companion object {
        // Read from remote config on every access
        val BASE_URL: String
            get() = RemoteConfigManager.getString("base_url")
    }


}
