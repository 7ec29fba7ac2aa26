/*
 * Fills a row-scoped button slot from a read-only sending flag held by the caller. When the flag
 * is true, a spinner replaces the icon and label. The scope argument is not used, so the children
 * are laid out by the enclosing row.
 */
package com.garnoro.app.ui.components

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.rounded.Send
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp

import com.garnoro.app.R

/**
 * Send button content: spinner while sending, or icon and send label.
 */
internal class SendButtonContent(
    private val isSending: State<Boolean>
) {

    @Composable
    operator fun invoke(scope: RowScope) {
        // Reading isSending.value during composition makes the content swap automatically when the
        // flag changes.
        if (isSending.value) {
            CircularProgressIndicator(
                modifier = Modifier.size(20.dp),
                color = Color.White,
                strokeWidth = 2.dp
            )
        } else {
            // contentDescription is null because the send label beside the icon already names the
            // action.
            Icon(
                Icons.Rounded.Send,
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = Color.White
            )
            // The 6dp spacer separates the 18dp icon from the label.
            Spacer(Modifier.width(6.dp))
            Text(stringResource(R.string.comments_send), color = Color.White)
        }
    }
}
