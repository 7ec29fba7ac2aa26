/*
 * Builds the home screen's sections: headers with a see-all button, a loading spinner, the
 * featured slider, new-song items, artist cards, album and category rows, the featured list and an
 * empty-state message. Every tap on a post goes through songClickHandler, which sends pages one
 * way and all other content another. The sections keep no state of their own; data and loading
 * flags come from the caller on each recomposition. The LazyItemScope functions hand their scope
 * to HomeScreenSlots or FeaturedPostsRowContent so they can sit inside a lazy list's item block.
 */
package com.garnoro.app.ui.home

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnoro.app.R
import com.garnoro.app.data.models.Album
import com.garnoro.app.data.models.AppSettings
import com.garnoro.app.data.models.Artist
import com.garnoro.app.data.models.Category
import com.garnoro.app.data.models.ContentType
import com.garnoro.app.data.models.Song
import com.garnoro.app.ui.theme.Amber
import com.garnoro.app.ui.theme.BastakColors
import com.garnoro.app.ui.theme.LocalBastakColors

/**
 * Posts without media (pages) go to onPageClick; songs, videos and albums to onSongClick.
 */
fun songClickHandler(song: Song, onPageClick: (Song) -> Unit, onSongClick: (Song) -> Unit) {
    // Only ContentType.PAGE goes to onPageClick; every other content type goes to onSongClick.
    if (song.contentType == ContentType.PAGE) onPageClick(song) else onSongClick(song)
}

/**
 * Lays out the title at the start and a see-all text button at the end of one full-width row.
 * onSeeAll defaults to a no-op, so the button still shows but does nothing when no handler is
 * passed.
 */
@Composable
fun SectionHeader(title: String, onSeeAll: () -> Unit = {}, modifier: Modifier = Modifier) {
    val colors = LocalBastakColors.current
    Row(
        modifier = modifier.fillMaxWidth().padding(top = 16.dp, bottom = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween
    ) {
        Text(title, color = colors.onBackground, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        TextButton(onClick = onSeeAll) {
            Text(stringResource(R.string.home_see_all), color = Amber, fontSize = 13.sp)
        }
    }
}

@Composable
fun SectionLoading(modifier: Modifier = Modifier) {
    Box(modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
        CircularProgressIndicator(color = Amber)
    }
}

@Composable
fun HomeScreenSliderSection(
    settings: AppSettings?,
    featuredPosts: List<Song>,
    isLoadingSlider: Boolean,
    onAlbumClick: (Int) -> Unit,
    onSongClick: (Song) -> Unit,
    onPageClick: (Song) -> Unit
) {
    // A null settings falls back to a fresh AppSettings(), so the slider takes its autoplay,
    // speed, arrows, dots and looping from those defaults until real settings arrive.
    val slider = (settings ?: AppSettings()).slider
    SliderSection(
        items = featuredPosts,
        isLoading = isLoadingSlider,
        onItemClick = { songClickHandler(it, onPageClick, onSongClick) },
        autoPlay = slider.autoplay,
        autoPlaySpeed = slider.autoplaySpeed,
        showArrows = slider.showArrows,
        showIndicators = slider.showDots,
        infinite = slider.infinite
    )
}

@Composable
fun HomeScreenNewSongsHeader(onNewSongsMore: () -> Unit) {
    SectionHeader(stringResource(R.string.home_new_songs), onNewSongsMore, Modifier.padding(horizontal = 16.dp))
}

@Composable
fun HomeScreenNewSongItem(
    newSongs: List<Song>,
    onPageClick: (Song) -> Unit,
    onSongClick: (Song) -> Unit,
    index: Int
) {
    // index must lie in 0 until newSongs.size, or this lookup throws IndexOutOfBoundsException.
    val song = newSongs[index]
    // The click lambda captures this song, so the tap routes the item that was drawn.
    HomeSongItem(
        song = song,
        onClick = { songClickHandler(song, onPageClick, onSongClick) },
        modifier = Modifier.padding(horizontal = 16.dp)
    )
}

@Composable
fun HomeScreenArtistsHeader(onArtistsMore: () -> Unit) {
    SectionHeader(stringResource(R.string.home_artists), onArtistsMore, Modifier.padding(horizontal = 16.dp))
}

@Composable
fun HomeScreenArtistsRow(artists: List<Artist>, isLoadingArtists: Boolean, onArtistClick: (String) -> Unit) {
    // While loading, only the spinner is drawn and the row is skipped, even if artists already
    // holds entries.
    if (isLoadingArtists) {
        SectionLoading()
        return
    }
    val colors = LocalBastakColors.current
    LazyRow(
        contentPadding = PaddingValues(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(12.dp)
    ) {
        // Each card is keyed by "artist_" plus its id, so Compose keeps a card's state with its
        // artist when the list changes. Two artists with the same id give duplicate keys, which
        // LazyRow rejects with an exception.
        items(artists.size, key = { "artist_${artists[it].id}" }) { index ->
            val artist = artists[index]
            // A tap passes the artist's name, not its id, to onArtistClick.
            Card(
                modifier = Modifier.width(130.dp).clickable { onArtistClick(artist.name) },
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = colors.surface)
            ) {
                Column(Modifier.fillMaxWidth().padding(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    // maxLines = 1 keeps a long name on one line inside the fixed 130 dp card.
                    Text(artist.name, color = colors.onSurface, fontSize = 14.sp, maxLines = 1)
                    // The count always comes first, then a space, then the localized unit string,
                    // e.g. songCount 12 gives "12 " followed by that unit.
                    Text(
                        "${artist.songCount} ${stringResource(R.string.home_song_unit)}",
                        color = colors.textSecondary,
                        fontSize = 11.sp
                    )
                }
            }
        }
    }
}

/**
 * Hands this item scope to HomeScreenSlots.albumsHeader, so the header can only be called inside a
 * lazy list item.
 */
@Composable
fun LazyItemScope.AlbumsSectionHeader() = HomeScreenSlots.albumsHeader(this)

@Composable
fun HomeScreenAlbumsRow(albums: List<Album>, isLoadingAlbums: Boolean, onAlbumClick: (Int) -> Unit) {
    // Each Album is copied into an AlbumItem, field by field and in the same order. A tap maps the
    // AlbumItem back to its id for onAlbumClick.
    AlbumCardRow(
        albums = albums.map { AlbumItem(it.id, it.title, it.artist, it.cover, it.trackCount) },
        loading = isLoadingAlbums,
        onAlbumClick = { onAlbumClick(it.id) },
        modifier = Modifier.padding(horizontal = 16.dp)
    )
}

@Composable
fun LazyItemScope.CategoriesSectionHeader() = HomeScreenSlots.categoriesHeader(this)

@Composable
fun HomeScreenCategoriesRow(categories: List<Category>, isLoadingCategories: Boolean, onCategoryClick: (Category) -> Unit) {
    CategoryCardRow(categories = categories, isLoading = isLoadingCategories, onCategoryClick = onCategoryClick)
}

@Composable
fun LazyItemScope.FeaturedSectionHeader() = HomeScreenSlots.featuredHeader(this)

@Composable
fun LazyItemScope.HomeScreenFeaturedList(featuredPosts: List<Song>, onPageClick: (Song) -> Unit, onSongClick: (Song) -> Unit) {
    // FeaturedPostsRowContent returns a function of LazyItemScope, which is invoked at once with
    // this scope.
    FeaturedPostsRowContent(featuredPosts, onPageClick, onSongClick)(this)
}

/**
 * Takes its colors as a parameter instead of reading LocalBastakColors, so the caller decides
 * which palette the message uses.
 */
@Composable
fun HomeScreenEmptyState(colors: BastakColors) {
    Box(Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
        Text(stringResource(R.string.home_no_song), color = colors.textSecondary, fontSize = 15.sp)
    }
}
