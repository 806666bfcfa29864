/*
 * Holds a text color and a background color read from ContentColors attributes, defaulting to
 * black and transparent, and applies them to views.
 */
package app.ditto.view;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import app.imageloader.StyleableAttrs;

public class ColorStyle {
	public final int textColor;
	public final int backgroundColor;

	/**
	 * Only reads from the array; whoever obtained it must recycle it.
	 */
	public ColorStyle(TypedArray a) {
		this.textColor = a.getColor(StyleableAttrs.ContentColors_android_textColor, Color.BLACK);
		this.backgroundColor = a.getColor(StyleableAttrs.ContentColors_android_background, Color.TRANSPARENT);
	}

	public final int getBackgroundColor() {
		return backgroundColor;
	}

	public final int getTextColor() {
		return textColor;
	}

	public void applyToText(TextView view) {
		view.setTextColor(getTextColor());
		view.setBackgroundColor(getBackgroundColor());
	}

	/**
	 * Sets only the background, for views that have no text.
	 */
	public void applyToView(View view) {
		view.setBackgroundColor(getBackgroundColor());
	}

}
