/*
 * Shows the chapters of one subcategory as cards, each with a ring showing the percentage of its
 * questions answered correctly, and opens a quiz for a chosen chapter. ChapterListScreen asks the
 * view model to load chapters, then observes per-chapter question counts and progress, holding
 * both in state maps keyed by chapter id. Tapping a card opens a quiz-mode dialog. Picking a mode
 * stores it and sets the selected chapter id, which triggers an effect that builds the quiz route
 * and navigates. ChapterCard only renders one chapter and reports clicks.
 */
package com.brisaro.betterainews.composables

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.navigation.NavHostController
import com.brisaro.betterainews.model.Chapter
import com.brisaro.betterainews.model.QuizMode
import com.brisaro.betterainews.vm.QuizViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

@Composable
fun ChapterListScreen(
    navController: NavHostController,
    viewModel: QuizViewModel,
    subcategoryId: String
) {
    // The list starts empty and fills once the fetch below updates the LiveData, so the first
    // composition shows no cards.
    val chapters by viewModel.tempChapterList.observeAsState(emptyList())
    // Percent of correct answers per chapter id, from 0 to 100. ChapterCard divides it by 100 for
    // the indicator.
    val progressMap = remember { mutableStateMapOf<String, Float>() }
    val selectedChapterId = remember { mutableStateOf<String?>(null) }
    val chapterCounts = remember { mutableStateMapOf<String, Int>() }
    val showQuizModeDialog = remember { mutableStateOf(false) }
    val currentChapterIdForDialog = remember { mutableStateOf<String?>(null) }

    // Fetch chapters based on the provided subcategory
    LaunchedEffect(key1 = subcategoryId) {
        // Keyed on subcategoryId, so the fetch runs again only when the subcategory changes, not
        // on every recomposition.
        viewModel.fetchChaptersForSubcategory(subcategoryId)
    }

    // Update total questions count for each chapter
    chapters.forEach { chapter ->
        val count by viewModel.getTotalQuestionCountForChapter(chapter.id).observeAsState(0)
        // This loop runs before the progress loop below, so each chapter's total is in the map by
        // the time its progress is computed.
        chapterCounts[chapter.id] = count
    }

    // Handle navigation to quiz screen for selected chapter
    LaunchedEffect(selectedChapterId.value) {
        selectedChapterId.value?.let { chapterId ->
            val lastQuestionIndex = withContext(Dispatchers.IO, LastQuestionIndexFetch(viewModel, chapterId))
            // In practice mode with a stored index the route resumes there. For example, chapter
            // "c1" with index 4 gives "quiz/c1/4". Any other mode, or -1, gives "quiz/c1".
            val route = if (viewModel.quizMode.value == QuizMode.PRACTICE && lastQuestionIndex != -1) {
                "quiz/$chapterId/$lastQuestionIndex"
            } else {
                "quiz/$chapterId"
            }
            navController.navigate(route)
        }
    }

    // Fetch progress for each chapter
    chapters.forEach { chapter ->
        val progressList by viewModel.getProgressForChapter(chapter.id).observeAsState(emptyList())
        val correctCount = progressList.count { it.isCorrect }
        val total = chapterCounts[chapter.id] ?: 0
        // Example: 3 correct out of 12 questions gives 25f. A chapter whose total is still 0 gives
        // 0f, which avoids dividing by zero.
        val progress = if (total > 0) (correctCount.toFloat() / total) * 100 else 0f
        progressMap[chapter.id] = progress
    }

    LazyColumn {
        items(chapters) { chapter ->
            val progress = progressMap[chapter.id] ?: 0f
            ChapterCard(chapter, progress) {
                // Handle chapter click
                viewModel.selectChapter(chapter)
                // The id is kept separately so the dialog's confirm callback knows which chapter
                // to open. Navigation waits until a mode is chosen.
                currentChapterIdForDialog.value = chapter.id
                showQuizModeDialog.value = true
            }
        }
    }

    if (showQuizModeDialog.value) {
        // Remembering the lambda keyed on the state holder keeps the same dismiss callback across
        // recompositions.
        val dismiss = remember(showQuizModeDialog) {
            { showQuizModeDialog.value = false }
        }

        ChooseQuizModeDialog(quizViewModel = viewModel, onDismissRequest = dismiss) { mode ->
            showQuizModeDialog.value = false
            // The mode is stored before the id is set, so the navigation effect, which reads
            // quizMode, runs after the mode has been assigned.
            viewModel.setQuizMode(mode)
            currentChapterIdForDialog.value?.let { chapterId ->
                selectedChapterId.value = chapterId
            }
        }
    }
}

/**
 * Lays out one chapter row: the name and description on the left, and a fixed 60dp progress ring
 * with the percentage on the right. Tapping anywhere on the card calls onClick.
 */
@Composable
fun ChapterCard(chapter: Chapter, progress: Float, onClick: () -> Unit) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(8.dp)
            .clickable(onClick = onClick),
        elevation = CardDefaults.cardElevation(defaultElevation = 4.dp)
    ) {
        Row(
            modifier = Modifier
                .padding(16.dp)
                .fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(text = chapter.name, style = MaterialTheme.typography.titleMedium)
                Text(text = chapter.description, style = MaterialTheme.typography.bodyMedium)
            }
            Spacer(modifier = Modifier.width(16.dp))
            Box(
                modifier = Modifier
                    .size(60.dp)
                    .padding(end = 16.dp),
                contentAlignment = Alignment.Center
            ) {
                val color = if (progress > 0f) {
                    MaterialTheme.colorScheme.secondary
                } else {
                    // A chapter with no progress gets a faded ring instead of the secondary color.
                    MaterialTheme.colorScheme.onSurface.copy(alpha = 0.3f)
                }
                CircularProgressIndicator(
                    progress = if (progress > 0f) progress / 100 else 0f,
                    color = color,
                    strokeWidth = 4.dp
                )
                Text(
                    text = "${progress.toInt()}%",
                    modifier = Modifier.align(Alignment.Center),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodySmall.copy(fontSize = 12.sp)
                )
            }
        }
    }
}
