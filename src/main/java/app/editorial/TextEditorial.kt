/*
 * Editorial text styles and composables. Each composable draws a Material Text with a fixed style.
 * Its colour comes from themed, which keeps any colour the caller passes. Otherwise themed picks
 * the primary text colour for the system's dark or light theme.
 */
package app.editorial

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import theme.TextColors

/** Editorial heading: 22 sp, line height 1.2 × size, spacing −0.02 × size, as the general headings. */
val headingStyle = TextStyle(
    fontSize = 22.sp,
    fontWeight = FontWeight.Bold,
    fontFamily = FontFamily.Default,
    letterSpacing = (-0.44).sp,
    lineHeight = 26.4.sp,
)

/**
 * Body text at 14 sp with default letter spacing. The line height is 1.4 × size: 14 × 1.4 = 19.6
 * sp.
 */
private val paragraphM = TextStyle(
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = FontFamily.Default,
    lineHeight = 19.6.sp,
)

// As in TextCellGeneral, Color.Unspecified means the theme's primary text colour.
@Composable
private fun themed(color: Color) =
    if (color != Color.Unspecified) color
    else if (isSystemInDarkTheme()) TextColors.primaryDark() else TextColors.primaryLight()

/**
 * Passing a colour overrides the theme. Leaving the default Unspecified makes the heading follow
 * dark or light mode.
 */
@Composable
fun renderHeading(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified) =
    Text(text = text, modifier = modifier, color = themed(color), style = headingStyle)

@Composable
fun renderParagraphM(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified) =
    Text(text = text, modifier = modifier, color = themed(color), style = paragraphM)

/** Label of a tab chip. */
@Composable
fun TabText(text: String) = Text(text = text, color = themed(Color.Unspecified), style = headingSEmp, maxLines = 1)
