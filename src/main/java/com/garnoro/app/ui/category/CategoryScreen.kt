package com.garnoro.app.ui.category

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import com.garnoro.app.R
import com.garnoro.app.data.models.Category
import com.garnoro.app.ui.artistslist.BackTopBar
import com.garnoro.app.ui.home.CategoryCard
import com.garnoro.app.ui.theme.LocalBastakColors
import com.garnoro.app.ui.theme.amber

/** The categories the server's settings allow, as Home's category cards in a grid. */
@Composable
fun CategoryScreen(
    onCategoryClick: (Category) -> Unit,
    onBack: () -> Unit,
    viewModel: CategoryViewModel = hiltViewModel()
) {
    val c = LocalBastakColors.current
    val categories by viewModel.categories.collectAsState()
    val isLoading by viewModel.isLoading.collectAsState()
    val error by viewModel.error.collectAsState()

    LaunchedEffect(Unit) { viewModel.loadCategories() }

    Scaffold(
        topBar = {
            BackTopBar(onBack, c) { Text(stringResource(R.string.categories_title), color = c.onBackground, fontSize = 18.sp, fontWeight = FontWeight.Bold) }
        }
    ) { padding ->
        Box(Modifier.fillMaxSize().background(c.background).padding(padding), contentAlignment = Alignment.Center) {
            when {
                isLoading -> CircularProgressIndicator(color = amber)
                categories.isEmpty() -> Text(error ?: stringResource(R.string.categories_empty), color = c.textSecondary)
                else -> LazyVerticalGrid(
                    columns = GridCells.Adaptive(140.dp),
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(12.dp),
                    verticalArrangement = Arrangement.spacedBy(12.dp)
                ) {
                    items(categories, key = { it.id }) { category -> CategoryCard(category = category, onClick = { onCategoryClick(category) }) }
                }
            }
        }
    }
}
