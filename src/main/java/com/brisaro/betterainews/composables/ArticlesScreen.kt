package com.brisaro.betterainews.composables

import android.util.Log
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import com.brisaro.betterainews.model.AllNewsItem
import com.brisaro.betterainews.network.ApiState
import com.brisaro.betterainews.vm.NewsViewModel
import com.google.accompanist.pager.ExperimentalPagerApi
import com.google.accompanist.pager.VerticalPager
import com.google.accompanist.pager.rememberPagerState

private const val TAG = "ArticlesScreen"

// This is the main function that displays the news articles

@Composable
fun ArticlesScreen(navController: NavHostController, newsViewModel: NewsViewModel) {
    // Reading response through by delegation subscribes this composable to the state, so each new
    // ApiState value from the view model triggers recomposition.
    val categoriesNews by newsViewModel.response


    // The delegated value is copied into a local val so that the is checks can smart-cast it and
    // reach data and msg.
    when (val categoriesNewsApiState = categoriesNews) {

        is ApiState.Success -> NewsList(newsItems = categoriesNewsApiState.data)

        is ApiState.Failure -> {
            // Runs on every recomposition while the state stays Failure, so the same message may
            // be logged more than once.
            Log.e(TAG, "ApiState.Failure ${categoriesNewsApiState.msg} ")

            Text(text = "${categoriesNewsApiState.msg}")
        }
        ApiState.Loading -> CircularProgressIndicator()
        // Empty and any other state render nothing, leaving the screen blank until the state
        // changes.
        ApiState.Empty -> {
        }
        else -> {
        }
    }
}

/**
 * The opt-in is required because the accompanist pager API is marked experimental.
 */
@OptIn(ExperimentalPagerApi::class)
@Composable
fun NewsList(newsItems: List<AllNewsItem>) {
    // pageCount comes from the list size, so an empty list yields a pager with zero pages and no
    // cards.
    VerticalPager(state = rememberPagerState(
        pageCount = newsItems.size),


    ) {
            // page runs from 0 to newsItems.size minus one, so indexing the list directly stays in
            // range.
            page ->
        NewsCard(newsItem = newsItems[page])
    }
}

@Composable
fun NewsCard(newsItem: AllNewsItem) {
    Card(modifier = Modifier
        .fillMaxSize().padding(8.dp),
        elevation = CardDefaults.cardElevation(defaultElevation = 8.dp)
    )
    {
        Column(verticalArrangement = Arrangement.Top, horizontalAlignment = Alignment.Start) {
            val context = LocalContext.current
            // Coil loads the image asynchronously with the ImageLoader provided through
            // composition, drawing nothing until the request completes.
            val painter = rememberImagePainter(
                request = ImageRequest.Builder(context)
                    .data(newsItem.imageUrl)
                    .build(),
                imageLoader = LocalImageLoader.current
            )
            // The image is treated as decorative, and Crop scales it to fill the full-width 200dp
            // box, trimming whatever overflows.
            Image(
                painter = painter,
                contentDescription = null,
                modifier = Modifier
                    .height(200.dp)
                    .fillMaxWidth(),
                contentScale = ContentScale.Crop
            )

            // Title and summary are nullable, and a missing one simply omits its Text, so later
            // content moves up.
            newsItem.title?.let { title ->
                Text(
                    text = title,
                    modifier = Modifier.padding(8.dp),
                    style = MaterialTheme.typography.headlineMedium
                )
            }
            newsItem.summary?.let { summary ->
                Text(
                    text = summary,
                    modifier = Modifier.padding(8.dp),
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
    }
}
