/*
 * A StyledText for the intro screen that reads its text from DittoRecorder_intro_text, with no
 * description. It also reads a logo drawable and a video resource id from IntroView attributes,
 * falling back to the Ditto_View_Intro style.
 */
package app.ditto.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import app.imageloader.StyleResources;
import app.imageloader.StyleableAttrs;

public class IntroStyle extends StyledText {
	public final Drawable logoImage;
	public final int videoResId;

	public IntroStyle(Context context, AttributeSet attrs, int defStyle) {
			super(context, attrs, defStyle, StyleResources.Ditto_View,
					StyleableAttrs.DittoRecorder_intro_text);

		TypedArray a = context.obtainStyledAttributes(attrs, StyleableAttrs.IntroView, defStyle, StyleResources.Ditto_View_Intro);

		logoImage = a.getDrawable(StyleableAttrs.IntroView_logoImage);
		// -1 means no video is set.
		videoResId = a.getResourceId(StyleableAttrs.IntroView_video, -1);

		a.recycle();
	}

	public Drawable getLogoImage() {
		return logoImage;
	}

	public int getVideoResId() {
		return videoResId;
	}
}
