/*
 * Builds the learning screen: a two-segment switch that swaps between a chapter list and a
 * category list, both driven by the quiz view model's load state. The chapters tab combines
 * per-chapter question counts and saved answers into a completion percentage. It hands dialog
 * state holders to each chapter row, and once a quiz mode is picked in the dialog it looks up a
 * resume index and navigates to a quiz route. The categories tab renders rows from the view
 * model's quiz data, and the subcategory card requests a chapter fetch before navigating to the
 * chapter list. Shared empty and error views fill the whole area with an icon and centered text.
 */
package com.brisaro.betterainews.composables

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Error
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController
import coil.compose.LocalImageLoader
import coil.compose.rememberImagePainter
import coil.request.ImageRequest
import coil.size.Scale
import com.brisaro.betterainews.model.QuizMode
import com.brisaro.betterainews.network.Resource
import com.brisaro.betterainews.vm.QuizViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The selected tab lives only in this composition's remembered state, and both branches receive
 * the same navController and view model, so both tabs share one QuizViewModel instance.
 */
@Composable
fun LearnScreen(
    navController: NavHostController,
    quizViewModel: QuizViewModel
) {
    // Track the selected tab index
    val selectedTabIndex = remember { mutableStateOf(0) }

    // Options for the SegmentedButton
    val tabs = listOf("Explore Topics", "Browse Categories")

    // The switch is laid out first, and the active tab's content is placed below it.
    Column {
        // SegmentedButton with predefined colors
        SegmentedButton(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .padding(top = 16.dp),
            containerColor = MaterialTheme.colorScheme.surfaceVariant,
            contentColor = MaterialTheme.colorScheme.onSurfaceVariant,
            options = tabs,
            selectedIndex = selectedTabIndex.value,
            onSelectedChange = { index -> selectedTabIndex.value = index }
        )

        // Tab content
        when (selectedTabIndex.value) {
            // Index 0 matches the first label in tabs, so the order of that list must match these
            // branches; any index other than 0 or 1 renders no content.
            0 -> {
                AllChaptersTab(
                    navController = navController,
                    quizViewModel = quizViewModel
                )
            }

            1 -> {
                CategoriesTab(
                    navController = navController,
                    quizViewModel = quizViewModel
                )
            }
        }
    }
}

/**
 * A custom SegmentedButton composable.
 */
@Composable
fun SegmentedButton(
    modifier: Modifier = Modifier,
    containerColor: Color = MaterialTheme.colorScheme.surfaceVariant,
    contentColor: Color = MaterialTheme.colorScheme.onSurfaceVariant,
    options: List<String>,
    selectedIndex: Int,
    onSelectedChange: (Int) -> Unit
) {
    // One shape is reused for the outer background, the clip and every selected segment's
    // background, so the highlight's corners match the container's corners.
    val shape = RoundedCornerShape(8.dp)

    // Outer container with background and rounded corners
    Row(
        modifier = modifier
            .background(color = containerColor, shape = shape)
            .clip(shape),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top
    ) {
        // Each option becomes a TextButton with weight 1f, so n options split the width evenly,
        // e.g. two labels take half each; a selectedIndex outside the list highlights nothing, and
        // an empty list leaves only the empty rounded container.
        options.forEachIndexed { index, option ->
            // Each segment is a TextButton
            TextButton(
                onClick = { onSelectedChange(index) },
                modifier = Modifier
                    .weight(1f)
                    .background(
                        color = if (index == selectedIndex) MaterialTheme.colorScheme.primary else Color.Transparent,
                        shape = shape
                    ),
                colors = ButtonDefaults.textButtonColors(
                    contentColor = contentColor
                )
            ) {
                // Text color is set here as well as through the button colors because the selected
                // segment switches to onPrimary to stay readable on the primary background, while
                // unselected segments keep contentColor.
                Text(
                    text = option,
                    color = if (index == selectedIndex) MaterialTheme.colorScheme.onPrimary else contentColor
                )
            }
        }
    }
}

/**
 * Composable to display when no chapters are found.
 */
@Composable
fun EmptyContent() {
    // Fills all available space and centers the icon and message; the chapters tab shows it when
    // the view model reports success but the chapter list is empty.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(
                imageVector = Icons.Filled.Search,
                contentDescription = "No Chapters",
                modifier = Modifier.size(64.dp)
            )
            Text(
                text = "No chapters found",
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * Composable to display an error message.
 */
@Composable
fun ErrorContent(errorMessage: String) {
    // Shows the message exactly as given; the caller decides what happens when there is no
    // message.
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.Center
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            Icon(
                imageVector = Icons.Filled.Error,
                contentDescription = "Error",
                modifier = Modifier.size(64.dp)
            )
            Text(
                text = errorMessage,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

/**
 * Composable to display all chapters.
 */
@Composable
fun AllChaptersTab(
    navController: NavHostController,
    quizViewModel: QuizViewModel
) {
    // Observe the view model's states
    val chapters = quizViewModel.chapterList.observeAsState(initial = emptyList())
    // quizState is collected without an initial value, so it is read as a StateFlow; its current
    // Resource decides which branch of the box below is shown, independently of the chapter list.
    val quizState = quizViewModel.quizState.collectAsState()

    // Map to hold progress for each chapter
    val chapterIdToProgress = remember { mutableStateMapOf<String, Float>() }

    // State to track which chapter was selected; used post-dialog
    val selectedChapterId = remember { mutableStateOf<String?>(null) }

    // Map to hold total question counts for each chapter
    val chapterIdToTotalQuestions = remember { mutableStateMapOf<String, Int>() }

    // State for showing the quiz mode selection dialog
    val quizModeDialogState = remember { mutableStateOf(false) }

    // State to store the chapterId for which the dialog is opened
    val chapterIdForDialog = remember { mutableStateOf<String?>(null) }

    // Collect total question counts for each chapter
    chapters.value.forEach { chapter ->
        val totalQuestionCount =
            quizViewModel.getTotalQuestionCountForChapter(chapter.id).observeAsState(initial = 0)
        // This runs during composition for each chapter, observing the count LiveData with 0 until
        // it emits; the map must be filled before the progress loop below, which reads from it.
        chapterIdToTotalQuestions[chapter.id] = totalQuestionCount.value
    }

    // Collect progress for each chapter and calculate percentage
    chapters.value.forEach { chapter ->
        val progressList =
            quizViewModel.getProgressForChapter(chapter.id).observeAsState(initial = emptyList())

        // Count of correct answers
        val correctCount = progressList.value.count { it.isCorrect }
        // A missing or not-yet-loaded count falls back to 0, which takes the 0% branch instead of
        // dividing by zero; otherwise only entries with isCorrect set are counted, e.g. 3 correct
        // out of 12 questions gives 25f.
        val totalQuestions = chapterIdToTotalQuestions[chapter.id] ?: 0

        // Calculate progress percentage
        val percentage = if (totalQuestions > 0) {
            (correctCount.toFloat() / totalQuestions.toFloat()) * 100f
        } else {
            0f // Assign 0% if no questions are available
        }

        // Store the computed percentage in the map
        chapterIdToProgress[chapter.id] = percentage
    }

    // Handle quiz state changes (e.g., show loading, success, error)
    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        // The tab is chosen from quizState, not from the chapters: the chapter list only matters
        // once the state is Success, and any other Resource subtype shows nothing.
        when (val resource = quizState.value) {
            is Resource.Loading -> {
                // Centered explicitly, because the box otherwise places its content at the top
                // start.
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            }

            is Resource.Success -> {
                // If chapters are empty, show the EmptyContent
                if (chapters.value.isEmpty()) {
                    EmptyContent()
                } else {
                    // Each row receives the full chapter list, the progress map and both dialog
                    // state holders; ChapterItemContent returns a lambda that is invoked with the
                    // item scope and the index.
                    LazyColumn {
                        // With key set to null, items use position-based keys rather than chapter
                        // ids.
                        items(
                            count = chapters.value.size,
                            key = null,
                            itemContent = { index ->
                                ChapterItemContent(
                                    chapters.value,
                                    chapterIdToProgress,
                                    quizViewModel,
                                    chapterIdForDialog,
                                    quizModeDialogState
                                ).invoke(this, index)
                            }
                        )
                    }
                }
            }

            is Resource.Error -> {
                // When the error carries no message, nothing is drawn in the box.
                resource.message?.let { message ->
                    ErrorContent(errorMessage = message)
                }
            }

            else -> {}
        }
    }

    // Handle navigation after quiz mode selection
    LaunchedEffect(selectedChapterId.value) {
        // The effect restarts whenever selectedChapterId changes; while it is null, as on first
        // composition, it returns without navigating.
        val chapterId = selectedChapterId.value ?: return@LaunchedEffect

        // Look up the last question index on the IO dispatcher
        // This lookup runs on the IO dispatcher, off the main thread. A result of -1 means no
        // index is available.
        val lastIndex = withContext(Dispatchers.IO, LastQuestionIndexFetch(quizViewModel, chapterId))

        // The resume route is used only in PRACTICE mode with an index other than -1, e.g. chapter
        // c1 with lastIndex 4 in PRACTICE goes to quiz/c1/4, while any other mode or a result of
        // -1 goes to quiz/c1.
        if (quizViewModel.quizMode.value == QuizMode.PRACTICE && lastIndex != -1) {
            // If last index is available in PRACTICE mode and it's in progress, navigate with index
            navController.navigate("quiz/$chapterId/$lastIndex")
        } else {
            // Otherwise, just navigate to the quiz path
            navController.navigate("quiz/$chapterId")
        }
    }

    // Quiz mode selection dialog
    if (quizModeDialogState.value) {
        // The mode is stored in the view model before selectedChapterId changes, so the effect
        // above reads the new quizMode when it runs; if no chapter id was recorded for the dialog,
        // the dialog closes without navigating.
        ChooseQuizModeDialog(
            quizViewModel = quizViewModel,
            onDismissRequest = { quizModeDialogState.value = false },
            onModeSelected = { mode ->
                // Close the dialog
                quizModeDialogState.value = false
                quizViewModel.setQuizMode(mode)

                // Update the selectedChapterId to trigger the LaunchedEffect above
                chapterIdForDialog.value?.let { chapterId ->
                    selectedChapterId.value = chapterId
                }
            }
        )
    }
}

/**
 * Composable to display quiz categories.
 */
@Composable
fun CategoriesTab(
    navController: NavHostController,
    quizViewModel: QuizViewModel
) {
    // Observe the view model's states
    val quizData = quizViewModel.quizData.collectAsState()
    // The same quizState drives the chapters tab, so both tabs show loading or error together.
    val quizState = quizViewModel.quizState.collectAsState()

    Box(
        modifier = Modifier.fillMaxSize(),
        contentAlignment = Alignment.TopStart
    ) {
        when (val resource = quizState.value) {
            is Resource.Loading -> {
                CircularProgressIndicator(modifier = Modifier.align(Alignment.Center))
            }

            is Resource.Success -> {
                // Unlike the chapters tab, success with empty quizData shows an empty list rather
                // than EmptyContent.
                LazyColumn {
                    // Each row receives the whole quizData state plus its index;
                    // CategoryRowSection returns a lambda that is invoked in the item scope.
                    items(
                        count = quizData.value.size,
                        itemContent = { index ->
                            CategoryRowSection(quizData, navController, quizViewModel).invoke(this, index)
                        }
                    )
                }
            }

            is Resource.Error -> {
                // Unlike the chapters tab, this branch always draws, interpolating the message
                // directly into the text.
                Column(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .padding(16.dp),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Icon(
                        imageVector = Icons.Filled.Error,
                        contentDescription = "Error",
                        modifier = Modifier.size(64.dp)
                    )
                    Text(
                        text = "Error: ${resource.message}",
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyMedium
                    )
                }
            }

            else -> {}
        }
    }
}

/**
 * A card composable that represents a quiz subcategory.
 */
@Composable
fun QuizSubcategoryCard(
    subcategoryName: String,
    subcategoryId: String,
    navController: NavHostController,
    quizViewModel: QuizViewModel
) {
    // The card has a fixed 280dp width and 4dp elevation, and the whole card is the click target.
    Card(
        modifier = Modifier
            .width(280.dp) // Fixed width
            .padding(8.dp)
            .clickable {
                // The fetch is requested before navigating, using the same subcategoryId that
                // forms the chapterList route.
                quizViewModel.fetchChaptersForSubcategory(subcategoryId)
                navController.navigate("chapterList/$subcategoryId")
            },
        elevation = CardDefaults.cardElevation(4.dp)
    ) {
        // The image loads through Coil with the current context and the composition's image
        // loader, crossfading in and cropping to a 150dp band across the card's width; its address
        // is fixed, so every card shows the same image.
        Column {
            // Placeholder image
            Image(
                painter = rememberImagePainter(
                    request = ImageRequest.Builder(LocalContext.current)
                        .data("https://i.imgur.com/3b8PWoo.jpg")
                        .crossfade(true)
                        .scale(Scale.FILL)
                        .build(),
                    imageLoader = LocalImageLoader.current,
                ),
                contentDescription = "Placeholder Image",
                modifier = Modifier
                    .height(150.dp)
                    .fillMaxWidth(),
                contentScale = ContentScale.Crop
            )
            // Subcategory name
            Column(modifier = Modifier.padding(16.dp)) {
                // The subcategory name uses titleMedium inside 16dp padding below the image.
                Text(
                    text = subcategoryName,
                    style = MaterialTheme.typography.titleMedium
                )
            }
        }
    }
}
