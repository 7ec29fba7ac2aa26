/*
 * Holds ready-made composable slot lambdas for the video player, kept as object properties so each
 * screen reuses the same lambda instances rather than building new ones.
 */
package com.garnoro.app.ui.video

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.garnoro.app.R

object VideoPlayerSlots {
    val backArrowIcon: @Composable (() -> Unit) = { Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = stringResource(R.string.video_back), tint = Color.White) }
    /**
     * Because the receiver is LazyItemScope, this lambda fits where lazy-list item content is
     * expected, adding 24 dp of blank space.
     */
    val bottomSpacer: @Composable (LazyItemScope.() -> Unit) = { Spacer(Modifier.height(24.dp)) }
}
