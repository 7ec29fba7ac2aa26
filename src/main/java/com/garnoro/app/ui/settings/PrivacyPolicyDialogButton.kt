/*
 * Renders a rounded OK button that calls the supplied dismiss callback when tapped, with an amber
 * background and text colored from the theme's background.
 */
package com.garnoro.app.ui.settings

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.garnoro.app.ui.theme.BastakColors

@Composable
fun PrivacyPolicyDialogButton(
    colors: BastakColors,
    onDismiss: () -> Unit,
) {
    // Amber is a fixed theme constant, so the container color stays the same whatever palette is
    // passed in; only the text color comes from that palette.
    val buttonColors = ButtonDefaults.buttonColors(
        containerColor = com.garnoro.app.ui.theme.Amber,
        contentColor = colors.background,
    )
    val shape = RoundedCornerShape(12.dp)
    Button(
        onClick = onDismiss,
        modifier = Modifier.padding(start = 0.dp, top = 0.dp, end = 8.dp, bottom = 6.dp),
        shape = shape,
        colors = buttonColors,
    ) { Text("OK") }
}
