/*
 * Sets up the app's Compose theme. A single-weight Yekan font family feeds one typography, and two
 * Material colour schemes share the same amber accents. GarnoRoTheme chooses a scheme and a
 * matching BastakColors from darkTheme, with highContrast controlling the alpha of the last two
 * colours. It settles the layout direction, provides both values through composition locals and
 * then wraps the content in MaterialTheme. Composables under it read the extra colours through
 * LocalBastakColors.current.
 */
package com.garnoro.app.ui.theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Typography
import androidx.compose.material3.darkColorScheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.sp
import com.garnoro.app.R

// ── Persian / Arabic font ────────────────────────────────────────
val YekanFamily = FontFamily(
    Font(R.font.yekan, weight = FontWeight.Normal),
)

/**
 * Every style uses the same Yekan family at Normal weight, so only the size varies, from 36sp down
 * to 11sp. Some roles share a size, for example headlineLarge and titleLarge are both 20sp. Normal
 * matches the only weight the font family declares.
 */
val BastakTypography = Typography(
    displayLarge   = TextStyle(fontFamily = YekanFamily, fontWeight = FontWeight.Normal, fontSize = 36.sp),
    displayMedium  = TextStyle(fontFamily = YekanFamily, fontWeight = FontWeight.Normal, fontSize = 28.sp),
    displaySmall   = TextStyle(fontFamily = YekanFamily, fontWeight = FontWeight.Normal, fontSize = 24.sp),
    headlineLarge  = TextStyle(fontFamily = YekanFamily, fontWeight = FontWeight.Normal, fontSize = 20.sp),
    headlineMedium = TextStyle(fontFamily = YekanFamily, fontWeight = FontWeight.Normal, fontSize = 18.sp),
    headlineSmall  = TextStyle(fontFamily = YekanFamily, fontWeight = FontWeight.Normal, fontSize = 16.sp),
    titleLarge     = TextStyle(fontFamily = YekanFamily, fontWeight = FontWeight.Normal, fontSize = 20.sp),
    titleMedium    = TextStyle(fontFamily = YekanFamily, fontWeight = FontWeight.Normal, fontSize = 18.sp),
    titleSmall     = TextStyle(fontFamily = YekanFamily, fontWeight = FontWeight.Normal, fontSize = 16.sp),
    bodyLarge      = TextStyle(fontFamily = YekanFamily, fontWeight = FontWeight.Normal, fontSize = 16.sp),
    bodyMedium     = TextStyle(fontFamily = YekanFamily, fontWeight = FontWeight.Normal, fontSize = 14.sp),
    bodySmall      = TextStyle(fontFamily = YekanFamily, fontWeight = FontWeight.Normal, fontSize = 12.sp),
    labelLarge     = TextStyle(fontFamily = YekanFamily, fontWeight = FontWeight.Normal, fontSize = 14.sp),
    labelMedium    = TextStyle(fontFamily = YekanFamily, fontWeight = FontWeight.Normal, fontSize = 12.sp),
    labelSmall     = TextStyle(fontFamily = YekanFamily, fontWeight = FontWeight.Normal, fontSize = 11.sp),
)

// ── Theme-aware colour extension ────────────────────────────────
// Use LocalBastakColors.current to access theme colours in Composables
val LocalBastakColors = staticCompositionLocalOf {
    // This fallback applies only when no GarnoRoTheme is above the caller. It repeats the
    // dark, high-contrast values, so such callers always get dark colours.
    BastakColors(
        DarkBackground,
        DarkSurface,
        DarkOnBackground,
        DarkOnSurface,
        DarkTextSecondary,
        DarkTextHint,
        Color.White.copy(alpha = 0.15f),
        Color.White.copy(alpha = 0.2f),
    )
}

// ── Material 3 colour schemes ───────────────────────────────────
private val DarkColorScheme = darkColorScheme(
    primary          = Amber,
    onPrimary        = Color.White,
    secondary        = AmberLight,
    background       = DarkBackground,
    onBackground     = DarkOnBackground,
    surface          = DarkSurface,
    onSurface        = DarkOnSurface,
)

/**
 * Primary, onPrimary and secondary match the dark scheme, so only background, surface and their
 * on-colours change between modes. Any role not listed keeps the Material light default.
 */
private val LightColorScheme = lightColorScheme(
    primary          = Amber,
    onPrimary        = Color.White,
    secondary        = AmberLight,
    background       = LightBackground,
    onBackground     = LightOnBackground,
    surface          = LightSurface,
    onSurface        = LightOnSurface,
)

// ── RTL detection ────────────────────────────────────────────────
@Composable
fun isRTL(): Boolean =
    LocalConfiguration.current.layoutDirection == android.util.LayoutDirection.RTL

// ── Theme entry point ────────────────────────────────────────────
@Composable
fun GarnoRoTheme(
    darkTheme: Boolean = isSystemInDarkTheme(),
    isRtl: Boolean? = null,
    highContrast: Boolean = true,
    content: @Composable () -> Unit,
) {
    // darkTheme defaults to the system setting, read when GarnoRoTheme is composed, so one flag
    // picks both this scheme and the BastakColors below.
    val colorScheme = if (darkTheme) DarkColorScheme else LightColorScheme

    // With highContrast false, the last two colours get alpha 0 and become fully transparent. With
    // true, dark mode uses white at 0.15 and 0.2, and light mode uses white at 0.7 and black at
    // 0.1. The default dark case with highContrast true equals the fallback in LocalBastakColors.
    val bastakColors = if (darkTheme) BastakColors(
        DarkBackground,
        DarkSurface,
        DarkOnBackground,
        DarkOnSurface,
        DarkTextSecondary,
        DarkTextHint,
        Color.White.copy(alpha = if (highContrast) 0.15f else 0f),
        Color.White.copy(alpha = if (highContrast) 0.2f else 0f),
    ) else BastakColors(
        LightBackground,
        LightSurface,
        LightOnBackground,
        LightOnSurface,
        LightTextSecondary,
        LightTextHint,
        Color.White.copy(alpha = if (highContrast) 0.7f else 0f),
        Color.Black.copy(alpha = if (highContrast) 0.1f else 0f),
    )

    // An explicit isRtl wins; otherwise follow the device configuration
    val layoutDirection = when {
        // Checking against true and false explicitly lets null fall through to the device check
        // below.
        isRtl == true  -> LayoutDirection.Rtl
        isRtl == false -> LayoutDirection.Ltr
        // Reached only when isRtl is null. For example, a null isRtl on a device configured
        // right-to-left gives Rtl, while isRtl false on that same device gives Ltr.
        isRTL()        -> LayoutDirection.Rtl
        else           -> LayoutDirection.Ltr
    }

    // Because LocalBastakColors is a static composition local, a change in bastakColors recomposes
    // the whole content subtree rather than only the readers. Providing LocalLayoutDirection here
    // overrides the direction for everything inside.
    CompositionLocalProvider(
        LocalBastakColors provides bastakColors,
        LocalLayoutDirection provides layoutDirection,
    ) {
        // MaterialTheme sits inside the providers, so content sees the Material scheme, the Yekan
        // typography, the extra colours and the chosen direction together.
        MaterialTheme(
            colorScheme = colorScheme,
            typography  = BastakTypography,
            content     = content,
        )
    }
}
