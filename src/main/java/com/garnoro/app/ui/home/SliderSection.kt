/*
 * Shows a horizontally paged carousel of songs. Each page is a cropped cover image with a darkened
 * bottom strip carrying the title and artist, and tapping a page reports its song to the caller.
 * One pager state holds the position: a timed coroutine, the two arrow buttons and user swipes all
 * move it, and a remembered integer mirrors its current page for the dot indicators. A loading
 * spinner or an empty-state message replaces the carousel when there is nothing to page through.
 */
package com.garnoro.app.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.garnoro.app.R
import com.garnoro.app.data.models.Song
import com.garnoro.app.ui.theme.LocalBastakColors
import com.garnoro.app.ui.theme.amber
import com.garnoro.app.ui.theme.isRTL
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

// ─── Slider Section ───────────────────────────────────────────────────────────
@Composable
fun SliderSection(
    items: List<Song>,
    isLoading: Boolean = false,
    onItemClick: (Song) -> Unit = {},
    autoPlay: Boolean = true,
    autoPlaySpeed: Int = 5,
    showArrows: Boolean = true,
    showIndicators: Boolean = true,
    infinite: Boolean = true,
    modifier: Modifier = Modifier
) {
    val colors = LocalBastakColors.current
    val isRtl = isRTL()
    val scope = rememberCoroutineScope()

    // Mirror of the pager's page, written only by the sync effect below and read by the indicator
    // row.
    val currentPage = remember { mutableIntStateOf(0) }

    // The page count is never zero, so an empty list still yields one page; that page is never
    // composed because the empty branch returns before the pager.
    val pagerState = rememberPagerState(
        pageCount = { if (items.isEmpty()) 1 else items.size },
        initialPage = 0
    )

    // Auto-play
    LaunchedEffect(autoPlay, autoPlaySpeed, items.size) {
        // Keyed on autoPlay, speed and item count, so changing any of them cancels this loop and
        // starts a fresh one with a full wait; with autoPlay off or an empty list the effect ends
        // at once.
        if (autoPlay && items.isNotEmpty()) {
            // autoPlaySpeed is in seconds: the default 5 waits 5000 ms, so the first page stays
            // put for one full interval before the first advance.
            delay((autoPlaySpeed * 1000).toLong())
            while (true) {
                // Both branches wrap from the last page to the first: with 4 items on page 3, the
                // modulo gives (3+1)%4 = 0, and the bounded branch also falls back to 0.
                val nextPage = if (infinite) {
                    (pagerState.currentPage + 1) % items.size
                } else {
                    if (pagerState.currentPage < items.size - 1) pagerState.currentPage + 1 else 0
                }
                // scrollToPage jumps without animation; the loop rereads pagerState.currentPage
                // each round, so it continues from any swipe or arrow press made in between rather
                // than overwriting it.
                pagerState.scrollToPage(nextPage)
                delay((autoPlaySpeed * 1000).toLong())
            }
        }
    }

    // Sync current page
    LaunchedEffect(pagerState.currentPage) {
        // Copies the page into the mirror state whenever the pager reports a different current
        // page, so the highlighted dot follows swipes, arrows and auto-play alike.
        currentPage.intValue = pagerState.currentPage
    }

    // Loading is checked before emptiness, so the spinner shows even when items are present; both
    // early returns come after the remember and effect calls, which keeps their call order the
    // same in every composition.
    if (isLoading) {
        Box(
            modifier = modifier
                .fillMaxWidth()
                .height(200.dp)
                .background(colors.surface, RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.Center
        ) {
            CircularProgressIndicator(color = amber)
        }
        return
    }

    // An empty list gets a 200 dp placeholder with the same shape as the loading box, so the slot
    // keeps its height between states.
    if (items.isEmpty()) {
        Box(
            modifier = modifier
                .fillMaxWidth()
                .height(200.dp)
                .background(colors.surface, RoundedCornerShape(12.dp)),
            contentAlignment = Alignment.Center
        ) {
            Text(
                text = stringResource(R.string.home_slider_empty),
                color = colors.textSecondary,
                fontSize = 14.sp
            )
        }
        return
    }

    Column(
        modifier = modifier
            .fillMaxWidth()
            .wrapContentHeight()
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(200.dp),
            contentAlignment = Alignment.TopStart
        ) {
            // Pages index straight into items; with a non-empty list the page count equals
            // items.size, so page is always in range.
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxSize()
                    .clip(RoundedCornerShape(12.dp))
            ) { page ->
                val song = items[page]
                // The whole page is the click target, and it passes the song drawn on that page
                // rather than the pager's current position.
                Box(
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable { onItemClick(song) },
                    contentAlignment = Alignment.TopStart
                ) {
                    // Drawn first so the gradient and text composed after it in this Box stack on
                    // top; Crop fills the 200 dp height and trims the overflow.
                    AsyncImage(
                        model = song.coverUrl,
                        contentDescription = song.songTitle,
                        modifier = Modifier.fillMaxSize(),
                        contentScale = ContentScale.Crop
                    )
                    // Overlay gradient
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomCenter)
                            .height(80.dp)
                            .background(
                                Brush.verticalGradient(
                                    listOf(
                                        Color.Transparent,
                                        Color.Black.copy(alpha = 0.7f)
                                    )
                                )
                            )
                    )
                    // Anchored at the bottom-start corner over the dark strip with a 16 dp inset;
                    // each text is cut to a single line.
                    Column(
                        modifier = Modifier
                            .fillMaxWidth()
                            .align(Alignment.BottomStart)
                            .padding(16.dp)
                    ) {
                        Text(
                            text = song.songTitle,
                            color = Color.White,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Bold,
                            maxLines = 1
                        )
                        Text(
                            text = song.artistName,
                            color = Color.White.copy(alpha = 0.8f),
                            fontSize = 14.sp,
                            maxLines = 1
                        )
                    }
                }
            }

            // Arrows
            if (showArrows && items.size > 1) {
                // Prev
                IconButton(
                    onClick = {
                        scope.launch {
                            // Adding items.size before the modulo keeps the result non-negative:
                            // with 4 items on page 0, (0-1+4)%4 = 3 wraps to the last page.
                            // Without infinite, the pager stays on page 0.
                            val prevPage = if (infinite) {
                                (pagerState.currentPage - 1 + items.size) % items.size
                            } else {
                                if (pagerState.currentPage > 0) pagerState.currentPage - 1 else 0
                            }
                            pagerState.scrollToPage(prevPage)
                        }
                    },
                    modifier = Modifier
                        .align(Alignment.CenterStart)
                        .padding(8.dp)
                        .background(Color.Black.copy(alpha = 0.5f), RoundedCornerShape(50))
                ) {
                    // Only the icon is swapped by isRTL(); the buttons themselves sit at
                    // CenterStart and CenterEnd, which follow the layout direction.
                    Icon(
                        if (isRtl) Icons.Default.ArrowForward else Icons.Default.ArrowBack,
                        contentDescription = "قبلی",
                        tint = Color.White
                    )
                }
                // Next
                IconButton(
                    onClick = {
                        scope.launch {
                            // Infinite wraps the last page to the first, for example (3+1)%4 = 0
                            // with 4 items; otherwise the index is held at items.size - 1, so the
                            // last page stays shown.
                            val nextPage = if (infinite) {
                                (pagerState.currentPage + 1) % items.size
                            } else {
                                if (pagerState.currentPage < items.size - 1) pagerState.currentPage + 1
                                else items.size - 1
                            }
                            pagerState.scrollToPage(nextPage)
                        }
                    },
                    modifier = Modifier
                        .align(Alignment.CenterEnd)
                        .padding(8.dp)
                        .background(Color.Black.copy(alpha = 0.5f), RoundedCornerShape(50))
                ) {
                    Icon(
                        if (isRtl) Icons.Default.ArrowBack else Icons.Default.ArrowForward,
                        contentDescription = "بعدی",
                        tint = Color.White
                    )
                }
            }
        }

        // Indicators
        if (showIndicators && items.size > 1) {
            // Shown only with two or more items, matching the arrows, since a single page has
            // nowhere to move.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = 8.dp),
                horizontalArrangement = Arrangement.Center,
                verticalAlignment = Alignment.Top
            ) {
                for (i in items.indices) {
                    // Reads the mirrored page rather than pagerState directly.
                    val isSelected = i == currentPage.intValue
                    // Padding applies after size, so the visible pill is 6 dp narrower than its
                    // box: the selected dot draws 6 by 12 dp and the others 2 by 8 dp, each
                    // rounded at 50 percent.
                    Box(
                        modifier = Modifier
                            .size(if (isSelected) 12.dp else 8.dp)
                            .padding(horizontal = 3.dp)
                            .clip(RoundedCornerShape(50))
                            .background(
                                if (isSelected) amber
                                else colors.textHint.copy(alpha = 0.3f)
                            )
                    )
                }
            }
        }
    }
}
