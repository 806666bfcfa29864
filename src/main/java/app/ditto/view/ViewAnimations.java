/*
 * Changes a view's visibility either at once or with an alpha fade, animated by default over 400
 * ms. A running animation is cancelled and its listener cleared first, so an earlier fade cannot
 * apply its target after this call.
 */
package app.ditto.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.view.ViewPropertyAnimator;

public final class ViewAnimations {
	public static void setVisibilityAnimated(final View view, final int visibility) {
		setVisibilityAnimated(view, visibility, true, 400);
	}

	public static void setVisibilityAnimated(final View view, final int visibility, boolean animated) {
		setVisibilityAnimated(view, visibility, animated, 400);
	}

	public static void setVisibilityAnimated(final View view, final int visibility, boolean animated, long duration) {

		ViewPropertyAnimator animator = view.animate();
		if (animator != null) {
			// Cancelling fires the previous listener's cancel callback, which applies that call's
			// target; the code below then overrides it.
			animator.cancel();
			animator.setListener(null);
		}

		// The non-animated path sets alpha as an ended fade would, so a view faded out shows again.
		if (!animated) {
			view.setVisibility(visibility);
			view.setAlpha(visibility == View.VISIBLE ? 1.0f : 0.0f);
		} else {
			final float finalAlpha = visibility == View.VISIBLE ? 1.0f : 0.0f;

			// Ensure visibility
			view.setAlpha(view.getVisibility() == View.VISIBLE ? 1.0f : 0.0f);
			view.setVisibility(View.VISIBLE);

			view.animate()
				.alpha(finalAlpha)
				.setDuration(duration)
				.setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						super.onAnimationEnd(animation);
						// The requested visibility is applied only when the fade ends, so a view
						// being hidden stays visible while it fades out.
						view.setVisibility(visibility);
						view.setAlpha(finalAlpha);
					}

					@Override
					public void onAnimationCancel(Animator animation) {
						super.onAnimationCancel(animation);
						// An interrupted fade still leaves the view at its requested visibility
						// and alpha rather than partly transparent.
						view.setVisibility(visibility);
						view.setAlpha(finalAlpha);
					}
				});
		}
	}
}
