/*
 * Keeps the picture's placement in matrices. baseMatrix fits the drawable into the view,
 * zoomMatrix holds the user's zoom and pan, and drawMatrix, their product, is what ImageView draws
 * with. Touches feed the scale detector first. The gesture detector sees them only while no pinch
 * is in progress. Every zoom or drag ends in applyMatrix, which clamps the placement; every new
 * image or new layout size goes through resetMatrix, which drops the zoom and refits.
 */
package com.obnolio.microschool.widget.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Full-screen picture: fitted to the view, zoomed with two fingers (1x to 4x), dragged while
 * zoomed. A single tap goes to the OnPhotoTapListener and a long press to the long click
 * listener.
 */
public class PhotoView extends ImageView {
	private static final float MAX_SCALE = 4f;
	/**
	 * The fit of the drawable into the view; only resetMatrix changes it.
	 */
	private final Matrix baseMatrix = new Matrix();
	/**
	 * User zoom and pan in view coordinates, applied after baseMatrix. Its x scale is the zoom
	 * level read by getScale.
	 */
	private final Matrix zoomMatrix = new Matrix();
	/**
	 * baseMatrix followed by zoomMatrix; passed to setImageMatrix and used by getDisplayRect to
	 * map the drawable's bounds.
	 */
	private final Matrix drawMatrix = new Matrix();
	/**
	 * Shared output of getDisplayRect; each call overwrites it, so a caller must finish with one
	 * result before calling again.
	 */
	private final RectF rect = new RectF();
	private final ScaleGestureDetector scaleDetector;
	private final GestureDetector gestureDetector;
	private OnPhotoTapListener tapListener;

	public PhotoView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.MATRIX);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				float scale = getScale() * detector.getScaleFactor();
				// Clamps the target zoom and scales by its ratio to the current zoom. At 3.5x, a
				// pinch factor of 1.5 asks for 5.25, which is capped at 4, so the step is 4 / 3.5,
				// about 1.14.
				float factor = Math.max(1f, Math.min(MAX_SCALE, scale)) / getScale();
				zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
				applyMatrix();
				return true;
			}
		});
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
				// Scroll distances run opposite to the finger, so negating them moves the picture
				// with the finger. applyMatrix then pulls it back within the edges.
				zoomMatrix.postTranslate(-dx, -dy);
				applyMatrix();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				if (tapListener != null) {
					RectF shown = getDisplayRect();
					// Fractions of the displayed rect: a tap at x 300 on a picture shown from 100
					// to 500 gives 0.5.
					tapListener.onPhotoTap(PhotoView.this, (e.getX() - shown.left) / shown.width(),
							(e.getY() - shown.top) / shown.height());
				}
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				performLongClick();
			}
		});
	}

	public void setOnPhotoTapListener(OnPhotoTapListener listener) {
		tapListener = listener;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		// While a pinch is in progress the gesture detector gets no events, so a pinch never also
		// scrolls or counts as a tap.
		if (!scaleDetector.isInProgress()) {
			gestureDetector.onTouchEvent(event);
		}
		// Consuming every event, including the first down, keeps the rest of the gesture coming to
		// this view.
		return true;
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		resetMatrix();
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		resetMatrix();
	}

	@Override
	public void setImageURI(Uri uri) {
		super.setImageURI(uri);
		resetMatrix();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// A new size needs a new fit; an unchanged layout keeps the user's zoom.
		if (changed) {
			resetMatrix();
		}
	}

	/** Lets a pager scroll a zoomed picture before turning the page. */
	@Override
	public boolean canScrollHorizontally(int direction) {
		RectF shown = getDisplayRect();
		// A shown left edge below 0 means more picture lies to the left, so a pager lets this view
		// scroll first. At 1x the fitted picture lies within the view, both checks fail, and the
		// pager turns the page.
		return direction < 0 ? shown.left < 0 : shown.right > getWidth();
	}

	private float getScale() {
		// Reading only MSCALE_X works because zoomMatrix only ever receives uniform scales and
		// translations.
		float[] values = new float[9];
		zoomMatrix.getValues(values);
		return values[Matrix.MSCALE_X];
	}

	/** Fits the picture into the view, centred, and drops any zoom. */
	private void resetMatrix() {
		if (zoomMatrix == null) {
			return; // android:src is set from the ImageView constructor, before the fields
		}
		Drawable d = getDrawable();
		zoomMatrix.reset();
		baseMatrix.reset();
		// Without a drawable, with no positive intrinsic width, or before the view has a width,
		// baseMatrix stays the identity until the next image or layout change.
		if (d != null && d.getIntrinsicWidth() > 0 && getWidth() > 0) {
			baseMatrix.setRectToRect(new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight()),
					new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		}
		applyMatrix();
	}

	private RectF getDisplayRect() {
		Drawable d = getDrawable();
		// The drawable's bounds in its own pixels, mapped through drawMatrix into view
		// coordinates.
		rect.set(0, 0, d == null ? 0 : d.getIntrinsicWidth(), d == null ? 0 : d.getIntrinsicHeight());
		drawMatrix.mapRect(rect);
		return rect;
	}

	/** Keeps the picture centred where it is smaller than the view and edge to edge elsewhere. */
	private void applyMatrix() {
		drawMatrix.set(baseMatrix);
		// drawMatrix is built once here to find where the picture lands, then rebuilt after the
		// correction is added to zoomMatrix.
		drawMatrix.postConcat(zoomMatrix);
		RectF shown = getDisplayRect();
		float dx = 0;
		float dy = 0;
		if (shown.width() <= getWidth()) {
			// For a view 1000 wide and a picture shown 600 wide starting at 100: dx = (1000 - 600)
			// / 2 - 100 = 100, which centres it at 200 to 800. A picture wider than the view
			// instead has any gap closed: one shown from 50 to 2050 gets dx = -50.
			dx = (getWidth() - shown.width()) / 2 - shown.left;
		} else if (shown.left > 0) {
			dx = -shown.left;
		} else if (shown.right < getWidth()) {
			dx = getWidth() - shown.right;
		}
		if (shown.height() <= getHeight()) {
			dy = (getHeight() - shown.height()) / 2 - shown.top;
		} else if (shown.top > 0) {
			dy = -shown.top;
		} else if (shown.bottom < getHeight()) {
			dy = getHeight() - shown.bottom;
		}
		// The correction goes into zoomMatrix, so the next drag or pinch starts from the clamped
		// position.
		zoomMatrix.postTranslate(dx, dy);
		drawMatrix.set(baseMatrix);
		drawMatrix.postConcat(zoomMatrix);
		setImageMatrix(drawMatrix);
	}
}
