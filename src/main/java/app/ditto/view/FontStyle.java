/*
 * Builds a typeface and a pixel text size from a ContentFont TypedArray and applies both to a
 * TextView.
 */
package app.ditto.view;

import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.TextView;

import app.imageloader.StyleableAttrs;

public class FontStyle {
	public final Typeface typeface;
	public final int textSize;

	public FontStyle(TypedArray a) {
		// Null when the attribute is unset.
		String typefaceName = a.getString(StyleableAttrs.ContentFont_fontFamily);
		int style = a.getInt(StyleableAttrs.ContentFont_android_textStyle, Typeface.NORMAL);
		// The default of 12 is in pixels, like the resolved dimension.
		this.textSize = a.getDimensionPixelSize(StyleableAttrs.ContentFont_android_textSize, 12);

		this.typeface = Typeface.create(typefaceName, style);
	}

	public final int getTextSize() {
		return textSize;
	}

	public final Typeface getTypeface() {
		return typeface;
	}

	public void applyTo(TextView view) {
		view.setTypeface(getTypeface());
		// The stored size is already in pixels; any other unit would make TextView scale it a
		// second time.
		view.setTextSize(TypedValue.COMPLEX_UNIT_PX, getTextSize());
	}
}
