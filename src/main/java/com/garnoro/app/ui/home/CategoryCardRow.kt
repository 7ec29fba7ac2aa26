/*
 * Renders a horizontally scrolling row of category cards in one of three states, checked in order:
 * a loading placeholder, a centered empty-state message, or the lazy row itself. CategoryCardRow
 * chooses the state and builds one CategoryCard per category. Each card's click lambda passes that
 * same category back to the caller's onCategoryClick. Both composables read colors from the theme
 * composition local when they run.
 */
package com.garnoro.app.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Folder
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.garnoro.app.R
import com.garnoro.app.data.models.Category
import com.garnoro.app.ui.theme.LocalBastakColors
import com.garnoro.app.ui.theme.amber

@Composable
fun CategoryCardRow(
    categories: List<Category>,
    isLoading: Boolean = false,
    onCategoryClick: (Category) -> Unit,
    modifier: Modifier = Modifier
) {
    // Loading takes precedence over data: a non-empty list stays hidden while isLoading is true,
    // and the early return skips both later branches.
    if (isLoading) {
        SectionLoading(modifier)
        return
    }
    // An empty list shows a fixed, centered message in secondary text color instead of an empty
    // row; the caller's modifier still applies to that box.
    if (categories.isEmpty()) {
        val c = LocalBastakColors.current
        Box(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 0.dp, vertical = 8.dp),
            contentAlignment = Alignment.Center
        ) {
            Text(text = "دسته‌بندی یافت نشد", color = c.textSecondary, fontSize = 14.sp)
        }
        return
    }
    // The 16dp horizontal content padding insets the first and last cards from the row edges, and
    // spacedBy puts 12dp between neighbouring cards.
    LazyRow(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight(),
        contentPadding = PaddingValues(horizontal = 16.dp, vertical = 0.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Items are addressed by index with no stable key, and each click lambda captures its own
        // idx, so tapping the third card (idx 2) reports categories[2].
        items(categories.size) { idx ->
            CategoryCard(
                category = categories[idx],
                onClick = { onCategoryClick(categories[idx]) }
            )
        }
    }
}

@Composable
fun CategoryCard(
    category: Category,
    onClick: () -> Unit
) {
    val c = LocalBastakColors.current

    // The fixed 140dp width keeps every card the same width whatever the name length, and
    // clickable covers the whole card surface.
    Card(
        modifier = Modifier
            .width(140.dp)
            .clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = c.surface),
        elevation = CardDefaults.cardElevation(defaultElevation = 2.dp)
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            Icon(
                imageVector = Icons.Outlined.Folder,
                contentDescription = category.name,
                modifier = Modifier.size(40.dp),
                tint = amber
            )
            Spacer(Modifier.height(8.dp))
            // Long names are cut off after two lines, and the count line below is held to one
            // line.
            Text(
                text = category.name,
                color = c.onBackground,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                maxLines = 2
            )
            // The count is built by joining strings, so a count of 12 gives "12", a space, then
            // the categories_songs resource text, with the same wording for every count.
            Text(
                text = "${category.count} ${stringResource(R.string.categories_songs)}",
                color = c.textSecondary,
                fontSize = 11.sp,
                maxLines = 1
            )
        }
    }
}
