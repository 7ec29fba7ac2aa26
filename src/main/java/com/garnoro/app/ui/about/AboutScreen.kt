/*
 * Renders a scrollable, single-column about page inside a Scaffold whose top bar shows a title and
 * a back button that simply calls the caller's onBack. The body is stacked top to bottom: logo,
 * app name and tagline, a description, version and developer rows, four tappable social icons, a
 * contact address and a footer. Dividers separate the sections, with equal spacers above and below
 * each one. Colours come from the LocalBastakColors composition local, which SocialIcon reads
 * again itself. The Android Context is read once here and handed to each SocialIcon so that a tap
 * can launch a view intent for that icon's address.
 */
package com.garnoro.app.ui.about

import android.content.Context
import android.content.Intent
import android.net.Uri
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
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.outlined.ArrowBack
import androidx.compose.material3.Divider
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.garnoro.app.R
import com.garnoro.app.ui.theme.amber
import com.garnoro.app.ui.theme.LocalBastakColors

/**
 * The opt-in is needed because TopAppBar is marked experimental in Material 3; the screen keeps no
 * state of its own, so leaving it depends entirely on what the caller does in onBack.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun AboutScreen(onBack: () -> Unit) {
    // Resolves to whatever palette an enclosing provider supplied, or the local's default if none
    // is provided, and every colour below is taken from it except the amber logo tint.
    val colors = LocalBastakColors.current
    // Read during composition because LocalContext.current cannot be read inside the
    // non-composable click lambdas that later use it.
    val context = LocalContext.current

    // The content lambda receives paddingValues covering the top bar. The Column applies its
    // background first so the colour extends under that inset, then the insets, then
    // verticalScroll so scrolling starts below the bar, and the 24 dp padding last so it sits
    // inside the scrolled content and moves with it.
    Scaffold(
        topBar = {
            TopAppBar(
                title = {
                    Text(
                        text       = stringResource(R.string.menu_about),
                        color      = colors.onBackground,
                        fontSize   = 18.sp,
                        fontWeight = FontWeight.Bold
                    )
                },
                navigationIcon = {
                    IconButton(onClick = onBack) {
                        // The auto-mirrored arrow flips horizontally when the layout direction is
                        // right-to-left, so it always points toward the start edge.
                        Icon(
                            imageVector        = Icons.AutoMirrored.Outlined.ArrowBack,
                            contentDescription = stringResource(R.string.player_back),
                            tint               = colors.onBackground
                        )
                    }
                },
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = colors.background
                )
            )
        }
    ) { paddingValues ->
        Column(
            modifier            = Modifier
                .fillMaxSize()
                .background(colors.background)
                .padding(paddingValues)
                .verticalScroll(rememberScrollState())
                .padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.Top
        ) {
            // ── لوگو ─────────────────────────────────────────────────────────
            Icon(
                painter            = painterResource(R.drawable.ic_logo),
                contentDescription = "لوگوی بستک موزیک",
                modifier           = Modifier.size(72.dp),
                tint               = amber
            )

            // Spacing rhythm is 8 dp inside a section, 24 dp before the first divider and 16 dp on
            // both sides of every later divider.
            Spacer(Modifier.height(8.dp))

            // The app name is a literal rather than a resource, so it reads the same in every
            // locale.
            Text(
                text       = "BASTAK MUSIC",
                color      = colors.onBackground,
                fontSize   = 24.sp,
                fontWeight = FontWeight.Bold
            )

            Text(
                text     = stringResource(R.string.about_tagline),
                color    = colors.textSecondary,
                fontSize = 14.sp
            )

            Spacer(Modifier.height(24.dp))
            // Each divider uses the hint colour at 20% alpha so it stays faint against the
            // background; the same expression repeats at every section break.
            Divider(color = colors.textHint.copy(alpha = 0.2f))
            Spacer(Modifier.height(16.dp))

            // ── درباره برنامه ─────────────────────────────────────────────────
            Text(
                text       = stringResource(R.string.menu_about),
                color      = colors.onBackground,
                fontSize   = 18.sp,
                fontWeight = FontWeight.Bold
            )

            Spacer(Modifier.height(8.dp))

            // A 24 sp line height on 14 sp text adds visible space between wrapped lines of the
            // longer description.
            Text(
                text       = stringResource(R.string.about_description),
                color      = colors.textSecondary,
                fontSize   = 14.sp,
                lineHeight = 24.sp
            )

            Spacer(Modifier.height(16.dp))
            Divider(color = colors.textHint.copy(alpha = 0.2f))
            Spacer(Modifier.height(16.dp))

            // ── اطلاعات برنامه ────────────────────────────────────────────────
            Row(
                modifier              = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment     = Alignment.Top
            ) {
                // Wrapped in a full-width Row with Start arrangement so this line aligns to the
                // start edge instead of the Column's centre. The label comes from resources and
                // the version is a literal appended after one space, so changing the version means
                // editing this string.
                Text(
                    text     = stringResource(R.string.about_version) + " 1.0.0",
                    color    = colors.textSecondary,
                    fontSize = 14.sp
                )
            }

            Spacer(Modifier.height(4.dp))

            Row(
                modifier              = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment     = Alignment.Top
            ) {
                // Uses the same start-aligned layout as the version row; the text after the
                // resource label is a literal.
                Text(
                    text     = stringResource(R.string.about_developer) + " Alex Sample",
                    color    = colors.textSecondary,
                    fontSize = 14.sp
                )
            }

            Spacer(Modifier.height(16.dp))
            Divider(color = colors.textHint.copy(alpha = 0.2f))
            Spacer(Modifier.height(16.dp))

            // ── شبکه‌های اجتماعی ─────────────────────────────────────────────
            Text(
                text       = stringResource(R.string.about_follow),
                color      = colors.onBackground,
                fontSize   = 16.sp,
                fontWeight = FontWeight.Medium
            )

            Spacer(Modifier.height(8.dp))

            // The Row is not full width, so the Column centres it: four 48 dp icons plus three 12
            // dp gaps give 4×48 + 3×12 = 228 dp of width.
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment     = Alignment.Top
            ) {
                // Icons appear from start to end in call order, and each one pairs its own painter
                // with the address it opens.
                SocialIcon(
                    painter = painterResource(R.drawable.ic_whatsapp),
                    url     = "https://wa.me/15550100000",
                    context = context
                )
                SocialIcon(
                    painter = painterResource(R.drawable.ic_telegram),
                    url     = "https://t.me/sample_channel",
                    context = context
                )
                SocialIcon(
                    painter = painterResource(R.drawable.ic_youtube),
                    url     = "https://youtube.com/@sample_channel",
                    context = context
                )
                SocialIcon(
                    painter = painterResource(R.drawable.ic_instagram),
                    url     = "https://instagram.com/sample_channel",
                    context = context
                )
            }

            Spacer(Modifier.height(16.dp))
            Divider(color = colors.textHint.copy(alpha = 0.2f))
            Spacer(Modifier.height(16.dp))

            // ── تماس ──────────────────────────────────────────────────────────
            Text(
                text       = stringResource(R.string.about_contact),
                color      = colors.onBackground,
                fontSize   = 16.sp,
                fontWeight = FontWeight.Medium
            )

            Spacer(Modifier.height(8.dp))

            // Plain text only; unlike the social icons, this address has no click handler.
            Text(
                text     = "contact@mail.example",
                color    = colors.textSecondary,
                fontSize = 14.sp
            )

            Spacer(Modifier.height(16.dp))
            Divider(color = colors.textHint.copy(alpha = 0.2f))
            Spacer(Modifier.height(16.dp))

            // ── حق کپی‌رایت ───────────────────────────────────────────────────
            Text(
                text     = "Bastak Music",
                color    = colors.onBackground,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium
            )
            // The footer lines are stacked with no spacers between them, so they read as one
            // block.
            Text(
                text     = stringResource(R.string.about_made_for),
                color    = colors.textSecondary,
                fontSize = 12.sp
            )
            Text(
                text     = "© 2026",
                color    = colors.textSecondary,
                fontSize = 12.sp
            )
        }
    }
}

/**
 * Draws a 48 dp circle in the surface colour with a 24 dp icon centred inside it; the whole circle
 * is the touch target.
 */
@Composable
fun SocialIcon(
    painter: Painter,
    url: String,
    context: Context
) {
    // Reads the palette itself instead of taking it as a parameter, so it must be composed under
    // the same provider as the screen.
    val colors = LocalBastakColors.current
    Box(
        modifier         = Modifier
            .size(48.dp)
            .background(colors.surface, CircleShape)
            .clickable {
                // ACTION_VIEW with the parsed address lets the system choose the handler, either a
                // browser or an app registered for that link.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            },
        contentAlignment = Alignment.Center
    ) {
        // The tint replaces the drawable's own colours with the palette's onBackground, so
        // multicolour brand artwork renders as a single colour.
        Icon(
            painter            = painter,
            contentDescription = null,
            modifier           = Modifier.size(24.dp),
            tint               = colors.onBackground
        )
    }
}
