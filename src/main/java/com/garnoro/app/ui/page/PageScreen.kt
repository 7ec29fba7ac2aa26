/*
 * Shows one content page. The composable starts a load through its view model, then shows a
 * spinner, an error with a retry button, or the scrolling page body, depending on the view model's
 * state flows. The title, cover, view count and id come from the PageContent passed in. The body
 * HTML uses the loaded copy once it exists, and the like count always comes from the view model.
 * The body HTML is reduced to plain text once per change and reused for both display and the copy
 * action, and counters are shortened by formatNumber.
 */
package com.garnoro.app.ui.page

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.text.Html
import android.util.Log
import android.widget.Toast
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material.icons.filled.ThumbUp
import androidx.compose.material.icons.outlined.ContentCopy
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material.icons.outlined.Visibility
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Divider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.garnoro.app.R
import com.garnoro.app.data.models.PageContent
import com.garnoro.app.ui.components.CommentSection
import com.garnoro.app.ui.theme.Amber
import com.garnoro.app.ui.theme.LocalBastakColors

/**
 * Takes a PageContent already in hand, so the title and fallback body exist before loading
 * finishes. The view model defaults to the Hilt instance of the nearest ViewModelStoreOwner, so it
 * can outlive recompositions of this screen.
 */
@Composable
fun PageScreen(
    page: PageContent,
    onBack: () -> Unit,
    model: PageViewModel = hiltViewModel()
) {
    val colors = LocalBastakColors.current
    val context = LocalContext.current
    
    // collectAsState subscribes to each flow while this composable is in composition. Every new
    // emission recomposes the screen, including the log calls below.
    val pageState by model.page.collectAsState()
    val isLoading by model.isLoading.collectAsState()
    val error by model.error.collectAsState()
    val likesCount by model.likesCount.collectAsState()

    val shareTitle = stringResource(R.string.player_share)
    val backDescription = stringResource(R.string.player_back)
    val retryLabel = stringResource(R.string.home_retry)
    
    // Keyed on page.id, so the load runs when the screen enters composition and again only if a
    // different page id is passed in. Plain recomposition does not reload.
    LaunchedEffect(page.id) {
        model.loadPage(page.id)
    }

    val displayTitle = page.pageTitle.ifEmpty { "صفحه" }
    // While pageState is still null, the HTML carried in by the argument is used. Once a loaded
    // page is present, its HTML replaces it.
    val displayContent = pageState?.htmlContent ?: page.htmlContent
    // Keyed on the HTML, so parsing reruns only when the source text changes.
    // FROM_HTML_MODE_LEGACY turns block tags into line breaks, toString drops the styling spans,
    // and trim removes the surrounding whitespace, so "<p>Hi</p>" ends up as "Hi".
    val cleanContent = remember(displayContent) {
        Html.fromHtml(displayContent, Html.FROM_HTML_MODE_LEGACY).toString().trim()
    }

    // These run on every recomposition, so they log again each time any collected state changes.
    Log.d("BASTAK_PAGE", "TITLE: $displayTitle")
    Log.d("BASTAK_PAGE", "CONTENT LENGTH: ${cleanContent.length}")

    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        displayTitle,
                        fontSize = 18.sp,
                        fontWeight = FontWeight.Bold,
                        color = colors.onBackground,
                        maxLines = 1
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        Icon(
                            imageVector = Icons.AutoMirrored.Outlined.ArrowBack,
                            contentDescription = backDescription,
                            tint = colors.onBackground
                        )
                    }
                },
                actions = {},
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = colors.background
                )
            )
        }
    ) { innerPadding ->
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(colors.background)
                .padding(innerPadding)
        ) {
            // Branch order sets priority. The spinner shows whenever isLoading is true, even if an
            // error is also set, and the body appears only when neither holds.
            when {
                isLoading -> {
                    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                        CircularProgressIndicator(color = Amber)
                    }
                }
                error != null -> {
                    Column(
                        modifier = Modifier.fillMaxSize(),
                        verticalArrangement = Arrangement.Center,
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        // error is a delegated property, so the null check in the branch does not
                        // smart-cast it. The elvis keeps the argument non-null and supplies a
                        // fixed fallback literal.
                        Text(text = error ?: "خطا", color = colors.textSecondary)
                        Spacer(Modifier.height(12.dp))
                        // Retry repeats the same loadPage call as the initial effect, with the
                        // same id.
                        Button(onClick = { model.loadPage(page.id) }, colors = ButtonDefaults.buttonColors(containerColor = Amber)) {
                            Text(retryLabel)
                        }
                    }
                }
                else -> {
                    // verticalScroll is applied before padding, so the 16.dp inset belongs to the
                    // scrolled content and moves with it instead of staying fixed at the edges.
                    Column(
                        modifier = Modifier
                            .fillMaxSize()
                            .verticalScroll(rememberScrollState())
                            .padding(16.dp),
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        // Cover Image
                        AsyncImage(
                            model = page.coverUrl,
                            contentDescription = displayTitle,
                            modifier = Modifier
                                .fillMaxWidth()
                                .height(220.dp)
                                .clip(RoundedCornerShape(12.dp))
                                .background(colors.surface),
                            contentScale = ContentScale.Crop
                        )

                        Spacer(Modifier.height(20.dp))

                        // Title
                        Text(
                            text = displayTitle,
                            fontSize = 22.sp,
                            fontWeight = FontWeight.Bold,
                            color = colors.onBackground
                        )

                        Spacer(Modifier.height(16.dp))

                        // Action Bar
                        Row(
                            modifier = Modifier
                                .fillMaxWidth()
                                .background(colors.surface.copy(alpha = 0.5f), RoundedCornerShape(12.dp))
                                .padding(12.dp),
                            horizontalArrangement = Arrangement.SpaceEvenly,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // The view count is read from the passed-in page, not the loaded
                            // state, so the load does not change it, unlike the like count.
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Icon(Icons.Outlined.Visibility, "بازدید", Modifier.size(22.dp), tint = colors.textSecondary)
                                Text(formatNumber(page.views), fontSize = 12.sp, color = colors.textSecondary)
                            }
                            
                            Column(
                                modifier = Modifier.clickable {
                                    // The completion callback is empty. The number shown below
                                    // changes only when the likesCount flow emits.
                                    model.toggleLike(page.id) { }
                                },
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Icon(Icons.Filled.ThumbUp, "لایک", Modifier.size(22.dp), tint = Amber)
                                Text(formatNumber(likesCount), fontSize = 12.sp, color = colors.textSecondary)
                            }
                            
                            Column(horizontalAlignment = Alignment.CenterHorizontally) {
                                Icon(Icons.Outlined.Share, shareTitle, Modifier.size(22.dp), tint = colors.textSecondary)
                                Text("اشتراک", fontSize = 12.sp, color = colors.textSecondary)
                            }

                            Column(
                                modifier = Modifier.clickable {
                                    // The clipboard receives cleanContent, the plain text without
                                    // HTML tags. The "PageContent" string is only the clip's
                                    // label, not part of the copied text.
                                    val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                                    clipboard.setPrimaryClip(ClipData.newPlainText("PageContent", cleanContent))
                                    Toast.makeText(context, "✅ متن کپی شد", Toast.LENGTH_SHORT).show()
                                },
                                horizontalAlignment = Alignment.CenterHorizontally
                            ) {
                                Icon(Icons.Outlined.ContentCopy, "کپی متن", Modifier.size(22.dp), tint = colors.textSecondary)
                                Text("کپی", fontSize = 12.sp, color = colors.textSecondary)
                            }
                        }

                        Spacer(Modifier.height(16.dp))

                        // Content
                        if (cleanContent.isNotEmpty()) {
                            Text(
                                text = cleanContent,
                                fontSize = 16.sp,
                                lineHeight = 26.sp,
                                color = colors.textSecondary
                            )
                        } else {
                            // Reached when the HTML was empty or held only markup and whitespace,
                            // since trim then leaves an empty string.
                            Text(
                                text = stringResource(R.string.page_no_content),
                                color = colors.textSecondary
                            )
                        }

                        Spacer(Modifier.height(32.dp))
                        
                        Divider(
                            modifier = Modifier.padding(vertical = 8.dp),
                            color = colors.textHint.copy(alpha = 0.2f)
                        )
                        
                        // The comment list is keyed by the page id, passed through the songId
                        // parameter. Horizontal padding of 0.dp adds no inset beyond the column's
                        // own 16.dp.
                        CommentSection(songId = page.id, modifier = Modifier.padding(horizontal = 0.dp))
                        
                        Spacer(Modifier.height(32.dp))
                    }
                }
            }
        }
    }
}

/**
 * Shortens counts to one decimal place with a K or M suffix: 1_500 gives 1.5K, 2_345_678 gives
 * 2.3M, and 999 stays 999. Each branch checks only its lower bound, so 999_950 stays in the K
 * branch and rounds to 1000.0K. Negative numbers fall through to toString. The format call uses
 * the default locale, so the decimal separator and digits follow the device settings.
 */
private fun formatNumber(n: Int): String = when {
    n >= 1_000_000 -> "%.1fM".format(n / 1_000_000.0)
    n >= 1_000 -> "%.1fK".format(n / 1_000.0)
    else -> n.toString()
}
