/*
 * Builds the home feed as one full-screen composable. Each view-model flow is collected into
 * Compose state, and the view model's shouldShow* switches are combined with those lists to pick
 * which sections appear in a LazyColumn. A full-screen spinner or a retry message can replace the
 * feed. HomeSongItem draws one song as a clickable card with its cover, title, artist and view
 * count.
 */
package com.garnoro.app.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Button
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.garnoro.app.data.models.Album
import com.garnoro.app.data.models.AppSettings
import com.garnoro.app.data.models.Artist
import com.garnoro.app.data.models.Category
import com.garnoro.app.data.models.Song
import com.garnoro.app.ui.theme.Amber
import com.garnoro.app.ui.theme.LocalBastakColors

/**
 * Reports every tap through the callbacks it receives and navigates nowhere itself. Most callbacks
 * go straight to the section composables. The view model comes from Hilt unless a caller passes
 * one, for example in a preview or a test.
 */
@Composable
fun HomeScreen(
    onSongClick: (Song) -> Unit = {},
    onPageClick: (Song) -> Unit = {},
    onArtistClick: (String) -> Unit = {},
    onAlbumClick: (Int) -> Unit = {},
    onCategoryClick: (Category) -> Unit = {},
    onNewSongsMore: () -> Unit = {},
    onArtistsMore: () -> Unit = {},
    onAlbumsMore: () -> Unit = {},
    vm: HomeViewModel = hiltViewModel()
) {
    val colors = LocalBastakColors.current
    // Each state starts from an empty/neutral value and then follows the view model's flow
    val newSongs by produceState(initialValue = emptyList<Song>(), vm) {
        // The vm key restarts the collection if a different view model is passed. Collection stops
        // when the screen leaves the composition.
        vm.newSongs.collect { value = it }
    }
    val featuredPosts by produceState(initialValue = emptyList<Song>(), vm) {
        vm.featuredPosts.collect { value = it }
    }
    val featured by produceState(initialValue = emptyList<Song>(), vm) {
        vm.featured.collect { value = it }
    }
    val artists by produceState(initialValue = emptyList<Artist>(), vm) {
        vm.artists.collect { value = it }
    }
    val albums by produceState(initialValue = emptyList<Album>(), vm) {
        vm.albums.collect { value = it }
    }
    val categories by produceState(initialValue = emptyList<Category>(), vm) {
        vm.categories.collect { value = it }
    }
    // Stays null until the settings flow first emits, so the slider section must cope with null
    // settings.
    val settings by produceState<AppSettings?>(initialValue = null, vm) {
        vm.settings.collect { value = it }
    }
    // All loading flags start false, so before the first emission the feed branch renders, not the
    // spinner.
    val isLoading by produceState(initialValue = false, vm) {
        vm.isLoading.collect { value = it }
    }
    val isLoadingSlider by produceState(initialValue = false, vm) {
        vm.isLoadingSlider.collect { value = it }
    }
    val isLoadingArtists by produceState(initialValue = false, vm) {
        vm.isLoadingArtists.collect { value = it }
    }
    val isLoadingAlbums by produceState(initialValue = false, vm) {
        vm.isLoadingAlbums.collect { value = it }
    }
    val isLoadingCategories by produceState(initialValue = false, vm) {
        vm.isLoadingCategories.collect { value = it }
    }
    val error by produceState<String?>(initialValue = null, vm) {
        vm.error.collect { value = it }
    }

    // These are plain calls, not collected flows, and they run again on every recomposition of
    // this screen.
    val shouldShowSlider = vm.shouldShowSlider()
    val shouldShowNewSongs = vm.shouldShowNewSongs()
    val shouldShowArtists = vm.shouldShowArtists()
    val shouldShowAlbums = vm.shouldShowAlbums()
    val shouldShowFeatured = vm.shouldShowFeatured()
    val shouldShowCategories = vm.shouldShowCategories()

    // A section counts as visible only if its switch is on and its list is non-empty. For example,
    // shouldShowArtists true with zero artists leaves showArtists false.
    val showSlider = shouldShowSlider && featuredPosts.isNotEmpty()
    val showNewSongs = shouldShowNewSongs && newSongs.isNotEmpty()
    val showArtists = shouldShowArtists && artists.isNotEmpty()
    val showAlbums = shouldShowAlbums && albums.isNotEmpty()
    val showCategories = shouldShowCategories && categories.isNotEmpty()
    val showFeatured = shouldShowFeatured && featured.isNotEmpty()

    // If every section is hidden, for example all lists are still empty, hasContent is false, and
    // either the error view or the empty state takes over.
    val hasContent = showSlider || showNewSongs || showArtists || showAlbums || showCategories || showFeatured

    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(colors.background)
    ) {
        // Branch order sets priority: loading beats everything, and the error takes the whole
        // screen only when nothing else can be shown. With an error but two new songs loaded, the
        // feed renders and the error text is not displayed.
        when {
            isLoading -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    CircularProgressIndicator(color = Amber)
                }
            }
            error != null && !hasContent -> {
                Box(
                    modifier = Modifier.fillMaxSize(),
                    contentAlignment = Alignment.Center
                ) {
                    Column(horizontalAlignment = Alignment.CenterHorizontally) {
                        Text(
                            text = "❌ $error",
                            color = colors.textSecondary,
                            fontSize = 16.sp
                        )
                        Spacer(modifier = Modifier.height(8.dp))
                        Button(
                            onClick = { vm.refresh() },
                            colors = ButtonDefaults.buttonColors(containerColor = Amber)
                        ) {
                            Text("بروزرسانی")
                        }
                    }
                }
            }
            else -> {
                // The bottom padding keeps the last item clear of the screen edge without shifting
                // the first item.
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    contentPadding = PaddingValues(bottom = 16.dp)
                ) {
                    // ✅ Show slider if should_show_slider is true
                    if (shouldShowSlider) {
                        // Unlike the other sections, this one depends on shouldShowSlider alone,
                        // so it is added even while featuredPosts is empty. This lets the section
                        // render its own isLoadingSlider state. When the slider is on but empty
                        // and nothing else shows, this item and the empty state both appear.
                        item {
                            HomeScreenSliderSection(
                                settings = settings,
                                featuredPosts = featuredPosts,
                                isLoadingSlider = isLoadingSlider,
                                onAlbumClick = onAlbumClick,
                                onSongClick = onSongClick,
                                onPageClick = onPageClick
                            )
                        }
                    }

                    // ✅ Show new songs if should_show_new_songs is true
                    if (shouldShowNewSongs && newSongs.isNotEmpty()) {
                        item { HomeScreenNewSongsHeader(onNewSongsMore) }
                        // Each song gets its own lazy item. The key prefix keeps these keys apart
                        // from other item keys, but two songs with the same id in newSongs would
                        // give duplicate keys, which LazyColumn rejects. The whole list and the
                        // index are passed so the item can read its own song.
                        items(newSongs.size, key = { "new_song_${newSongs[it].id}" }) { index ->
                            HomeScreenNewSongItem(
                                newSongs = newSongs,
                                onPageClick = onPageClick,
                                onSongClick = onSongClick,
                                index = index
                            )
                        }
                    }

                    // ✅ Show artists if should_show_artists is true
                    if (shouldShowArtists && artists.isNotEmpty()) {
                        item { HomeScreenArtistsHeader(onArtistsMore) }
                        // The artists go in as one item holding the whole row rather than one item
                        // per artist. The row therefore scrolls on its own and gets the loading
                        // flag directly.
                        item {
                            HomeScreenArtistsRow(
                                artists = artists,
                                isLoadingArtists = isLoadingArtists,
                                onArtistClick = onArtistClick
                            )
                        }
                    }

                    // ✅ Show albums if should_show_albums is true
                    if (shouldShowAlbums && albums.isNotEmpty()) {
                        item { AlbumsSectionHeader() }
                        item {
                            // The albums row is built the same way: a single list item that
                            // receives the album list, its loading flag and the album-tap
                            // callback.
                            HomeScreenAlbumsRow(
                                albums = albums,
                                isLoadingAlbums = isLoadingAlbums,
                                onAlbumClick = onAlbumClick
                            )
                        }
                    }

                    // ✅ Show categories if should_show_categories is true
                    if (shouldShowCategories && categories.isNotEmpty()) {
                        item { CategoriesSectionHeader() }
                        item {
                            // The categories row is likewise one item, handed the categories,
                            // their loading flag and the category-tap callback.
                            HomeScreenCategoriesRow(
                                categories = categories,
                                isLoadingCategories = isLoadingCategories,
                                onCategoryClick = onCategoryClick
                            )
                        }
                    }

                    // ✅ Show featured posts if should_show_featured is true
                    if (shouldShowFeatured && featured.isNotEmpty()) {
                        item { FeaturedSectionHeader() }
                        item {
                            // This list reads the featured flow, not featuredPosts, which feeds
                            // only the slider.
                            HomeScreenFeaturedList(
                                featuredPosts = featured,
                                onPageClick = onPageClick,
                                onSongClick = onSongClick
                            )
                        }
                    }

                    // ✅ If no sections should be shown
                    if (!hasContent) {
                        item {
                            // Reached only when nothing is loading and either no error is set or
                            // the error branch was skipped. Here it shows in place of all
                            // sections.
                            HomeScreenEmptyState(colors = colors)
                        }
                    }
                }
            }
        }
    }
}

/**
 * Fills the full width, and its whole surface, including the vertical gap, is the tap target for
 * onClick.
 */
@Composable
fun HomeSongItem(
    song: Song,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val colors = LocalBastakColors.current
    // clickable sits before the padding in the chain, so the 4 dp vertical gap lies outside the
    // card's drawn shape but still inside its touch area.
    Card(
        modifier = modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(horizontal = 0.dp, vertical = 4.dp),
        colors = CardDefaults.cardColors(containerColor = colors.surface),
        shape = RoundedCornerShape(12.dp),
        elevation = CardDefaults.cardElevation(defaultElevation = 1.dp)
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(12.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // A fixed 56 dp square with Crop keeps rows the same height whatever the cover's
            // aspect ratio. A null content description means screen readers skip the image.
            AsyncImage(
                model = song.coverUrl,
                contentDescription = null,
                modifier = Modifier
                    .size(56.dp)
                    .clip(RoundedCornerShape(8.dp)),
                contentScale = ContentScale.Crop
            )

            Spacer(modifier = Modifier.width(12.dp))

            // weight(1f) gives the text column all the width left after the image and the view
            // count, so the count stays at the row's end. Long titles and artist names are cut to
            // one line instead of wrapping.
            Column(
                modifier = Modifier.weight(1f),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                Text(
                    text = song.songTitle,
                    color = colors.onSurface,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Medium,
                    maxLines = 1
                )
                Text(
                    text = song.artistName,
                    color = colors.textSecondary,
                    fontSize = 13.sp,
                    maxLines = 1
                )
            }

            // Prints viewsCount exactly as stored, with no number formatting or shortening.
            Text(
                text = "👁 ${song.viewsCount}",
                color = colors.textSecondary,
                fontSize = 12.sp
            )
        }
    }
}
