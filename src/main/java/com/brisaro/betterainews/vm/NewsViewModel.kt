/*
 * Loads the news once, when the view model is created, and exposes each stage as Compose state:
 * Loading when collection starts, then Success for each emitted value, or Failure with the error.
 */
package com.brisaro.betterainews.vm

import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.brisaro.betterainews.network.ApiState
import com.brisaro.betterainews.repo.NewsRepository
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch

@HiltViewModel
class NewsViewModel @Inject constructor(
    private val newsRepository: NewsRepository
) : ViewModel() {

    private val _response = mutableStateOf<ApiState>(ApiState.Empty)
    val response: State<ApiState> = _response

    init {
        // Fetch the news when the ViewModel is created
        viewModelScope.launch {
            // viewModelScope cancels the collection when the view model is cleared; catch handles
            // errors from upstream, so after Failure no Success follows and nothing retries.
            newsRepository.getPost()
                .onStart { _response.value = ApiState.Loading }
                .catch { _response.value = ApiState.Failure(it) }
                .collect { _response.value = ApiState.Success(it) }
        }
    }
}
