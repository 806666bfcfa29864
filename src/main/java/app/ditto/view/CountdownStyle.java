/*
 * A StyledText that also carries a highlight color read from CountdownView attributes, green when
 * the attribute is unset.
 */
package app.ditto.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;

import app.imageloader.StyleResources;
import app.imageloader.StyleableAttrs;

public class CountdownStyle extends StyledText {
	public int highlightColor = Color.GREEN;

	public CountdownStyle(Context context, AttributeSet attrs, int defStyle, int defStyleId) {
		// The superclass part falls back to Ditto_View and reads no text or description;
		// defStyleId applies only to the CountdownView lookup below.
		super(context, attrs, defStyle, StyleResources.Ditto_View, -1, -1);

		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.CountdownView, defStyle, defStyleId);

		highlightColor = a.getColor(StyleableAttrs.CountdownView_highlightTextColor, highlightColor);

		a.recycle();
	}

	public int getHighlightColor() {
		return highlightColor;
	}
}
