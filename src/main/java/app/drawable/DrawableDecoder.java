package app.drawable;

import android.graphics.drawable.Drawable;

import load.DecodeOptions;
import load.ResourceDecoder;

import engine.Resource;

/**
 * Decoder that passes drawables through unchanged.
 */
public class DrawableDecoder implements ResourceDecoder<Drawable, Drawable> {

	/**
	 * Wraps the specified source drawable as a resource.
	 *
	 * @return A resource wrapping the source drawable, or
	 *         <code>null</code> if the source is <code>null</code>.
	 */
	@Override
	public Resource<Drawable> decode( Drawable source, int width, int height, DecodeOptions options ) {
		// Width, height and options are ignored; the source is wrapped unchanged.
		return GenericDrawableResource.wrap( source );
	}

	@Override
	public boolean handles( Drawable source, DecodeOptions options ) {
		// Accepts every source, null included.
		return true;
	}

}
