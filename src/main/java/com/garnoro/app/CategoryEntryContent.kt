/*
 * Renders the category list as a navigation destination. A category tap navigates to a route of
 * the form category/{id}, and the back action pops the back stack.
 */
package com.garnoro.app

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.garnoro.app.ui.category.CategoryScreen

class CategoryEntryContent(
    private val navController: NavHostController
) : @Composable (NavBackStackEntry) -> Unit {

    @Composable
    override fun invoke(backStackEntry: NavBackStackEntry) {
        CategoryScreen(
            onCategoryClick = { category ->
                navController.navigate("category/${category.id}")
            },
            onBack = {
                navController.popBackStack()
            }
        )
    }
}
