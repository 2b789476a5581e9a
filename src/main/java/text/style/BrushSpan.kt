package text.style

import android.text.TextPaint
import android.text.style.CharacterStyle
import android.text.style.UpdateAppearance
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ShaderBrush
import kotlin.math.roundToInt

/**
 * Span that sets the paint's shader from the ShaderBrush, based off the size provided.
 *
 * @param shaderBrush The ShaderBrush to use.
 * @param alpha The alpha applied to the paint.
 */
class BrushSpan(
    private val shaderBrush: ShaderBrush,
    private val alpha: Float
) : CharacterStyle(), UpdateAppearance {

    private var size: Size? = null

    /**
     * Call with null to stop replacing the shader on later draws.
     */
    fun setSize(size: Size?) {
        this.size = size
    }

    /**
     * A null paint is ignored; the alpha is applied even when no size has been set.
     */
    override fun updateDrawState(paint: TextPaint?) {
        paint?.apply {
            // Without a size the shader is left as the paint already had it.
            size?.let { shader = shaderBrush.createShader(it) }
            setAlpha((this@BrushSpan.alpha.coerceIn(0f, 1f) * 255).roundToInt())
        }
    }
}
