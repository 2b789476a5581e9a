/*
 * Holds the colour and shape constants of the Compose screens and the AppTheme wrapper that
 * applies Material colours. AppTheme reads the system dark setting on each composition. Every
 * other value is fixed, and callers choose between each dark/light pair themselves. Colors and the
 * top-level values alias TextColors and AppColors, so editing those also changes their aliases.
 */
package theme

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.MaterialTheme
import androidx.compose.material.darkColors
import androidx.compose.material.lightColors
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp

// Colours and shapes of the 3.0 screens; the dark/light pairs follow the system theme.

private val Accent = Color(0xFF1E88E5)

/** Material theme of the 3.0 screens, dark or light as the system is; in dark the pages (primary) are dark, their words white. */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    // Dark mode sets only primary and onPrimary, and light mode sets only primary. All other slots
    // keep the defaults of darkColors or lightColors.
    MaterialTheme(
        colors = if (isSystemInDarkTheme()) darkColors(primary = Color(0xFF1E2228), onPrimary = Color.White) else lightColors(primary = Accent),
        content = content,
    )
}

object TextColors {
    fun primaryDark() = Color(0xFFFFFFFF)
    fun primaryLight() = Color(0xFF111111)
    fun secondaryDark() = Color(0xFFB0B0B0)
    fun secondaryLight() = Color(0xFF5A5A5A)
}

object AppColors {
    val iconDark = Color(0xFFE0E0E0)
    val iconLight = Color(0xFF303030)
    val skeletonDark = Color(0xFF3A3A3A)
    val skeletonLight = Color(0xFFDDDDDD)
}

object AppColours {
    /**
     * The shared Accent at 0.48 alpha. It is the same Accent used for AppTheme's light primary and
     * for Colors.highlightColor.
     */
    val accent48 = Accent.copy(alpha = 0.48f)
    val artworkBackgroundDark = Color(0xFF2A2A2A)
    val artworkBackgroundLight = Color(0xFFEEEEEE)
}

/**
 * Values copied once when the object initializes. textPrimary is always the light-theme text
 * colour, whatever the system theme.
 */
object Colors {
    val textPrimary = TextColors.primaryLight()
    val textPrimaryDark = TextColors.primaryDark()
    val skeletonBackgroundDark = AppColors.skeletonDark
    val skeletonBackgroundLight = AppColors.skeletonLight
    val backgroundSecondary = Color(0xFF1F1F1F)
    val settingsSectionLightModeBG = Color(0xFFF4F4F4)
    val highlightColor = Accent
}

object TileColors {
    fun dark() = Color(0xFF2C2C2C)
    fun light() = Color(0xFFE8E8E8)
}

object TileShapes {
    /**
     * Each call returns a new shape with 8 dp rounded corners.
     */
    fun shape(): Shape = RoundedCornerShape(8.dp)
}

fun DividerColorDark() = Color(0xFF3C3C3C)
fun DividerColorLight() = Color(0xFFD6D6D6)

val CardBackgroundDark = Color(0xFF252525)
val CardBackgroundLight = Color(0xFFF2F2F2)
val IconColorDark = AppColors.iconDark
val IconColorLight = AppColors.iconLight
val TextColorDark = TextColors.primaryDark()
val TextColorLight = TextColors.primaryLight()
val TabChipOnDark = Color(0xFF3A3A3A)
val TabChipOnLight = Color(0xFFE3E3E3)
val ServiceBadgeDark = Color(0xFF222222)
val ServiceBadgeLight = Color(0xFFF0F0F0)
val PlaceholderDarkColor = AppColors.skeletonDark
val PlaceholderLightColor = AppColors.skeletonLight
val TileBorderColor = Color(0x33808080)
