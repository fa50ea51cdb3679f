/*
 * Renders one category of a lazily built list: its name as a large title, then a horizontally
 * scrolling row with one QuizSubcategoryCard per subcategory. The navigation controller and view
 * model given to the constructor are passed unchanged to every card, and invoke is called once per
 * list index.
 */
package com.brisaro.betterainews.composables

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.navigation.NavHostController

import com.brisaro.betterainews.model.QuizCategory
import com.brisaro.betterainews.vm.QuizViewModel

class CategoryRowSection(
    private val quizCategories: State<List<QuizCategory>>,
    private val navController: NavHostController,
    private val quizViewModel: QuizViewModel
) {

    @Composable
    fun invoke(scope: LazyItemScope, index: Int) {
        // Reading the State value inside the composable ties this item to the category list, so it
        // recomposes when the list changes; index must lie within the current list or the lookup
        // throws.
        val category = quizCategories.value[index]
        Text(
            text = category.name,
            style = MaterialTheme.typography.titleLarge,
            modifier = Modifier.padding(start = 16.dp, top = 16.dp)
        )

        // Horizontal row of the category's subcategories
        LazyRow {
            items(category.subcategories.size) { subcategoryIndex ->
                val subcategory = category.subcategories[subcategoryIndex]
                QuizSubcategoryCard(
                    subcategoryName = subcategory.name,
                    subcategoryId = subcategory.id,
                    navController = navController,
                    quizViewModel = quizViewModel
                )
            }
        }
    }
}
