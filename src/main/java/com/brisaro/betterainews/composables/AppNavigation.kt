package com.brisaro.betterainews.composables

import androidx.compose.runtime.Composable
import androidx.lifecycle.viewmodel.compose.viewModel
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.brisaro.betterainews.vm.NewsViewModel
import com.brisaro.betterainews.vm.QuizViewModel

@Composable
fun AppNavigation() {
    val navController = rememberNavController()
    // Both view models are created above the NavHost, so every destination shares the same
    // instances. Quiz progress therefore survives navigating between chapter list, quiz and
    // summary.
    val newsViewModel: NewsViewModel = viewModel()
    val quizViewModel: QuizViewModel = viewModel()

    NavHost(
        navController = navController,
        startDestination = "splashScreen" // Start at splash screen
    ) {
        // Splash screen route: Used to show the splash screen when the app opens.
        composable("splashScreen") {
            SplashScreen(navController, newsViewModel) // Pass ViewModel to SplashScreen
        }

        // Home screen route.
        composable("homeScreen") {
            HomeScreen(navController, newsViewModel, quizViewModel) // Pass ViewModel to HomeScreen
        }

        // Settings screen route.
        composable("settingsScreen") {
            SettingsScreen(navController)
        }

        // ChapterList screen for a specific subcategory.
        composable("chapterList/{subcategory}") { backStackEntry ->
            val subcategoryId = backStackEntry.arguments?.getString("subcategory")
            // If the argument is absent, this destination renders nothing rather than failing.
            subcategoryId?.let {
                ChapterListScreen(navController, quizViewModel, it) // Show chapters based on the selected subcategory.
            }
        }

        // Route for the quiz for a specific chapter (default start from the first question).
        composable("quiz/{chapterId}") { backStackEntry ->
            val chapterId = backStackEntry.arguments?.getString("chapterId")
            chapterId?.let {
                QuizScreen(navController, it, quizViewModel, 0) // Start from the first question
            }
        }

        // Route for resuming the quiz at a specific question index.
        composable("quiz/{chapterId}/{questionIndex}") { backStackEntry ->
            val chapterId = backStackEntry.arguments?.getString("chapterId")
            // A missing or non-numeric index falls back to 0. For example, "quiz/7/abc" starts at
            // the first question.
            val questionIndex = backStackEntry.arguments?.getString("questionIndex")?.toIntOrNull() ?: 0
            chapterId?.let {
                QuizScreen(navController, it, quizViewModel, questionIndex)
            }
        }

        // Quiz summary screen
        composable("quizSummaryScreen") {
            // The summary takes no route argument and relies on the shared quizViewModel still
            // holding the finished quiz's results.
            QuizSummaryScreen(navController, quizViewModel) // Display summary of quiz results
        }
    }
}
