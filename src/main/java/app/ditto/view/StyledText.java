/*
 * Resolves one text element's font, colors, text and description from view attributes. init first
 * reads ContentView to find the font and color style resources, then resolves each style through
 * its own TypedArray. It then makes a separate DittoRecorder lookup for the strings. Every
 * constructor delegates to init, and -1 skips the text or description. The apply methods push the
 * resolved values onto views and do nothing for null views or in edit mode.
 */
package app.ditto.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.imageloader.StyleResources;
import app.imageloader.StyleableAttrs;

public class StyledText {
	public FontStyle font;
	public ColorStyle colors;
	public CharSequence text;
	public String description;

	public final void init(Context context, AttributeSet attrs, int defStyle,
			int defStyleId, int textAttr, int descAttr) {
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.ContentView, defStyle, defStyleId);

		// Falls back to Ditto_Font when contentFont is unset.
		int fontStyle = a.getResourceId(StyleableAttrs.ContentView_contentFont, StyleResources.Ditto_Font);
		// A null AttributeSet and a zero defStyleAttr leave the style resource as the only source
		// of values.
		TypedArray fontAttrs = context.obtainStyledAttributes(null, StyleableAttrs.ContentFont, 0, fontStyle);
		this.font = new FontStyle(fontAttrs);
		fontAttrs.recycle();

		// Falls back to Ditto_Colors when contentColors is unset.
		int colorsStyle = a.getResourceId(StyleableAttrs.ContentView_contentColors, StyleResources.Ditto_Colors);
		TypedArray colorAttrs = context.obtainStyledAttributes(null, StyleableAttrs.ContentColors, 0, colorsStyle);
		this.colors = new ColorStyle(colorAttrs);
		colorAttrs.recycle();

		a.recycle();

		// A defStyleRes of 0 means the strings come only from the layout attributes or the theme
		// style named by defStyle, never from defStyleId.
		a = context.obtainStyledAttributes(attrs, StyleableAttrs.DittoRecorder, defStyle, 0);

		// -1 marks no attribute, leaving the text null.
		if (textAttr != -1) {
			this.text = a.getString(textAttr);
		}
		if (descAttr != -1) {
			this.description = a.getString(descAttr);
		}

		a.recycle();
	}

	public final FontStyle getFont() {
		return font;
	}

	public CharSequence getText() {
		return text;
	}

	public String getDescription() {
		return description;
	}

	public StyledText(Context context, AttributeSet attrs, int defStyle, int defStyleId,
			int textAttr, int descAttr) {
		init(context, attrs, defStyle, defStyleId, textAttr, descAttr);
	}

	public StyledText(Context context, AttributeSet attrs,
			int defStyle, int defStyleId, int textAttr) {
		init(context, attrs, defStyle, defStyleId, textAttr, -1);
	}

	public StyledText(Context context, AttributeSet attrs, int defStyle, int defStyleId) {
		init(context, attrs, defStyle, defStyleId, -1, -1);
	}

	public final ColorStyle getColors() {
		return colors;
	}

	public void apply(TextView view) {
		// isInEditMode is true in the layout preview, where nothing is applied.
		if (view != null && !view.isInEditMode()) {
			getFont().applyTo(view);
			getColors().applyToText(view);
			view.setText(getText());
		}
	}

	public void applyBackground(View view) {
		if (view != null && !view.isInEditMode()) {
			getColors().applyToView(view);
		}
	}

	/**
	 * Affects only later apply calls; views that were already styled keep their old text.
	 */
	public void setText(CharSequence text) {
		this.text = text;
	}

}
