/*
 * Defines fixed text styles and thin Compose wrappers around Material Text. Each wrapper pairs one
 * of those styles with a default colour taken from TextColors, ellipsis overflow and a small line
 * cap. A caller passes the text plus any overrides. The wrapper picks a colour from the dark-theme
 * check only when no colour was given, then forwards everything to Text with its fixed style. The
 * styles are immutable top-level values built once, and the wrappers hold no state of their own.
 */
package app.editorial

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp
import androidx.compose.material.Text
import theme.TextColors

/**
 * Heading styles follow one ratio: line height is 1.2 times the font size and letter spacing is
 * −0.02 times it, in sp. For example 18 × 1.2 = 21.6 and 18 × −0.02 = −0.36. Keep both ratios when
 * changing a size.
 */
private val headingL = TextStyle(
    fontSize = 18.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = FontFamily.Default,
    letterSpacing = (-0.36).sp,
    lineHeight = 21.6.sp,
)
/**
 * Differs from headingL only in its Bold weight, so switching between the two never changes line
 * height or spacing.
 */
private val headingLEmp = TextStyle(
    fontSize = 18.sp,
    fontWeight = FontWeight.Bold,
    fontFamily = FontFamily.Default,
    letterSpacing = (-0.36).sp,
    lineHeight = 21.6.sp,
)
/**
 * Same ratios at 16 sp: 16 × 1.2 = 19.2 line height and 16 × −0.02 = −0.32 spacing.
 */
private val headingM = TextStyle(
    fontSize = 16.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = FontFamily.Default,
    letterSpacing = (-0.32).sp,
    lineHeight = 19.2.sp,
)
private val headingMEmp = TextStyle(
    fontSize = 16.sp,
    fontWeight = FontWeight.Bold,
    fontFamily = FontFamily.Default,
    letterSpacing = (-0.32).sp,
    lineHeight = 19.2.sp,
)
/**
 * Same ratios at 14 sp: 16.8 line height and −0.28 spacing.
 */
private val headingS = TextStyle(
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = FontFamily.Default,
    letterSpacing = (-0.28).sp,
    lineHeight = 16.8.sp,
)
/**
 * Unlike the private heading styles, this one is public, so a change here also reaches any code in
 * the module that uses it directly.
 */
val headingSEmp = TextStyle(
    fontSize = 14.sp,
    fontWeight = FontWeight.Bold,
    fontFamily = FontFamily.Default,
    letterSpacing = (-0.28).sp,
    lineHeight = 16.8.sp,
)
/**
 * Uses a lighter −0.01 spacing ratio (16 × −0.01 = −0.16) and a looser 1.4 line-height ratio (16 ×
 * 1.4 = 22.4).
 */
private val noteSmall = TextStyle(
    fontSize = 16.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = FontFamily.Default,
    letterSpacing = (-0.16).sp,
    lineHeight = 22.4.sp,
)
/**
 * Public, like headingSEmp; 14 sp with the 1.2 line-height ratio (16.8) and the −0.01 spacing
 * ratio (−0.14).
 */
val noteLight = TextStyle(
    fontSize = 14.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = FontFamily.Default,
    letterSpacing = (-0.14).sp,
    lineHeight = 16.8.sp,
)
/**
 * Public; 12 sp with 12 × 1.2 = 14.4 line height and −0.12 spacing.
 */
val subtitle = TextStyle(
    fontSize = 12.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = FontFamily.Default,
    letterSpacing = (-0.12).sp,
    lineHeight = 14.4.sp,
)
/**
 * Same size and spacing as subtitle, but with a 1.4 line-height ratio (16.8 sp), so each line is
 * 2.4 sp taller than subtitle.
 */
private val subtitleLight = TextStyle(
    fontSize = 12.sp,
    fontWeight = FontWeight.Normal,
    fontFamily = FontFamily.Default,
    letterSpacing = (-0.12).sp,
    lineHeight = 16.8.sp,
)

// When the caller keeps the default colour, the text colour follows the system dark/light theme.
@Composable
fun TextGeneralHeadingL(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    maxLines: Int = 2
) = Text(
    text = text,
    modifier = modifier,
    color = if (color == Color.Unspecified) if (isSystemInDarkTheme()) TextColors.primaryDark() else TextColors.primaryLight() else color,
    textDecoration = textDecoration,
    textAlign = textAlign,
    overflow = overflow,
    maxLines = maxLines,
    style = headingL
)

/**
 * Color.Unspecified acts as a sentinel, so passing it explicitly still yields the theme's primary colour
 * rather than that value.
 */
@Composable
fun TextGeneralHeadingLEmp(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    maxLines: Int = 2
) = Text(
    text = text,
    modifier = modifier,
    color = if (color == Color.Unspecified) if (isSystemInDarkTheme()) TextColors.primaryDark() else TextColors.primaryLight() else color,
    textDecoration = textDecoration,
    textAlign = textAlign,
    overflow = overflow,
    maxLines = maxLines,
    style = headingLEmp
)

/**
 * An unspecified colour resolves to the primary light or dark colour. With the default two-line
 * cap and Ellipsis, longer text is cut at the end of the second line and shown with an ellipsis.
 */
@Composable
fun TextGeneralHeadingM(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    maxLines: Int = 2
) = Text(
    text = text,
    modifier = modifier,
    color = if (color == Color.Unspecified) if (isSystemInDarkTheme()) TextColors.primaryDark() else TextColors.primaryLight() else color,
    textDecoration = textDecoration,
    textAlign = textAlign,
    overflow = overflow,
    maxLines = maxLines,
    style = headingM
)

/**
 * Renders with the public headingSEmp style. A caller can raise maxLines to allow more lines, and
 * the overflow setting then applies only past that count.
 */
@Composable
fun TextGeneralHeadingSEmp(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    maxLines: Int = 2
) = Text(
    text = text,
    modifier = modifier,
    color = if (color == Color.Unspecified) if (isSystemInDarkTheme()) TextColors.primaryDark() else TextColors.primaryLight() else color,
    textDecoration = textDecoration,
    textAlign = textAlign,
    overflow = overflow,
    maxLines = maxLines,
    style = headingSEmp
)

/**
 * Falls back to the secondary colour pair rather than the primary one, so it matches the heading
 * wrappers only when the caller passes an explicit colour.
 */
@Composable
fun TextGeneralNoteLight(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    maxLines: Int = 2
) = Text(
    text = text,
    modifier = modifier,
    color = if (color == Color.Unspecified) if (isSystemInDarkTheme()) TextColors.secondaryDark() else TextColors.secondaryLight() else color,
    textDecoration = textDecoration,
    textAlign = textAlign,
    overflow = overflow,
    maxLines = maxLines,
    style = noteLight
)

/**
 * Defaults to a single line, unlike the heading and note wrappers, and keeps the primary colour
 * pair.
 */
@Composable
fun TextGeneralSubtitle(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    maxLines: Int = 1
) = Text(
    text = text,
    modifier = modifier,
    color = if (color == Color.Unspecified) if (isSystemInDarkTheme()) TextColors.primaryDark() else TextColors.primaryLight() else color,
    textDecoration = textDecoration,
    textAlign = textAlign,
    overflow = overflow,
    maxLines = maxLines,
    style = subtitle
)

/**
 * Combines the one-line default with the secondary colour pair and the taller line height of
 * subtitleLight.
 */
@Composable
fun TextGeneralSubtitleLight(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = Color.Unspecified,
    textDecoration: TextDecoration? = null,
    textAlign: TextAlign? = null,
    overflow: TextOverflow = TextOverflow.Ellipsis,
    maxLines: Int = 1
) = Text(
    text = text,
    modifier = modifier,
    color = if (color == Color.Unspecified) if (isSystemInDarkTheme()) TextColors.secondaryDark() else TextColors.secondaryLight() else color,
    textDecoration = textDecoration,
    textAlign = textAlign,
    overflow = overflow,
    maxLines = maxLines,
    style = subtitleLight
)
