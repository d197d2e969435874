/*
 * A drag-to-toggle switch drawn from three bitmaps: an off background, an on background and a
 * thumb. The view sizes itself to the larger background. onTouch tracks the finger in thumbX while
 * touching is set, and on release snaps to checked when the point is at or past half the
 * background width. It calls the ToggleListener only when the state actually flips. onDraw chooses
 * the background and thumb position from touching, checked and the one-shot pendingCheck flag that
 * setCheck sets. setCheck itself never notifies the listener.
 */
package com.norvedor.g1app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.norvedor.g1app.R;

public class ViewSlipButton extends View implements View.OnTouchListener {

	private Bitmap offBitmap;
	private Bitmap onBitmap;
	private Bitmap thumbBitmap;
	private Rect leftThumbRect;
	private Rect rightThumbRect;
	/**
	 * x position of the touch
	 */
	private float thumbX;
	
	/**
	 * set by setCheck, draws the on state at the next draw
	 */
	private boolean pendingCheck;
	/**
	 * current checked state
	 */
	private boolean checked = false;
	/**
	 * if the thumb is dragging
	 */
	private boolean touching = false;

	/**
	 * interface to listen whether the value has changed
	 */
	private ToggleListener checkListener;
	private boolean hasListener = false;

	private float downX;

	public ViewSlipButton(Context context) {
		super(context);
		initBitmaps();
	}

	public ViewSlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		initBitmaps();
	}

	public ViewSlipButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initBitmaps();
	}

	private void initBitmaps() {
		onBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.slide_on);
		offBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.slide_off);
		thumbBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.slide_thumb);

		// These are the thumb's resting spots at each end of the off background; onDraw reads only
		// their left edges. For example, off width 100 and thumb width 40 give a right-hand left
		// edge of 60.
		leftThumbRect = new Rect(0, 0, thumbBitmap.getWidth(),
				thumbBitmap.getHeight());
		rightThumbRect = new Rect(offBitmap.getWidth() - thumbBitmap.getWidth(),
				0, offBitmap.getWidth(), thumbBitmap.getHeight());
		
		// The view is its own touch listener. Because onTouch returns true for the events it
		// handles, those events are consumed before onTouchEvent runs.
		setOnTouchListener(this);
	}

	/**
	 * hasListener gates the callback in onTouch.
	 */
	public void setOnCheckChangeListener(ToggleListener checkListener) {
		this.hasListener = true;
		this.checkListener = checkListener;
	}

	public boolean isChecked() {
		return checked;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Matrix matrix = new Matrix();
		Paint paint = new Paint();
		float left;
		// The first background follows thumbX against half the width, using integer division; with
		// width 100, thumbX 49 draws off and 50 draws on.
		if (thumbX < onBitmap.getWidth() / 2) {
			left = thumbX - thumbBitmap.getWidth() / 2;
			// background image
			canvas.drawBitmap(offBitmap, matrix, paint);
		} else {
			left = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
			// background image
			canvas.drawBitmap(onBitmap, matrix, paint);
		}

		// While dragging, the thumb is centred on the finger. When not dragging, the checked state
		// redraws the matching background over the first one and parks the thumb at that end.
		if (touching) {
			if (thumbX >= onBitmap.getWidth()) {
				left = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
			} else if (thumbX < 0) {
				left = 0;
			} else {
				left = thumbX - thumbBitmap.getWidth() / 2;
			}
		} else {
			if (checked) {
				left = rightThumbRect.left;
				// background image
				canvas.drawBitmap(onBitmap, matrix, paint);
			} else {
				left = leftThumbRect.left;
				// background image
				canvas.drawBitmap(offBitmap, matrix, paint);
			}
		}

		// Forces the on look and the right-hand thumb for exactly one draw, then clears itself.
		if (pendingCheck) {
			canvas.drawBitmap(onBitmap, matrix, paint);
			left = rightThumbRect.left;
			pendingCheck = !pendingCheck;
		}

		// Keeps the thumb inside the background, within 0 to width minus thumb width; with width
		// 100 and thumb 40, a left of 80 becomes 60.
		if (left < 0) {
			left = 0;
		} else if (left > onBitmap.getWidth() - thumbBitmap.getWidth()) {
			left = onBitmap.getWidth() - thumbBitmap.getWidth();
		}

		// thumb
		canvas.drawBitmap(thumbBitmap, left, 0, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The measured size is the larger of the two backgrounds in each dimension, whatever the
		// parent offers.
		setMeasuredDimension(
				onBitmap.getWidth() > offBitmap.getWidth() ? onBitmap.getWidth()
						: offBitmap.getWidth(),
				onBitmap.getHeight() > offBitmap.getHeight() ? onBitmap
						.getHeight() : offBitmap.getHeight());
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press outside the on bitmap's bounds returns false without changing any state.
			if (event.getX() > onBitmap.getWidth()
					|| event.getY() > onBitmap.getHeight()) {
				return false;
			}
			touching = true;
			downX = event.getX();
			thumbX = downX;
			break;
		case MotionEvent.ACTION_MOVE:
			thumbX = event.getX();
			break;
		case MotionEvent.ACTION_CANCEL: {
			touching = false;
			boolean old = checked;
			// Cancel decides from the last tracked thumbX, while up decides from the up event's
			// own x.
			if (thumbX >= onBitmap.getWidth() / 2) {
				thumbX = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
				checked = true;
			} else {
				thumbX = thumbX - thumbBitmap.getWidth() / 2;
				checked = false;
			}

			if (hasListener && old != checked) {
				checkListener.onSwitchChanged(checked);
			}
			break;
		}
		case MotionEvent.ACTION_UP: {
			touching = false;
			boolean old = checked;
			if (event.getX() >= onBitmap.getWidth() / 2) {
				thumbX = onBitmap.getWidth() - thumbBitmap.getWidth() / 2;
				checked = true;
			} else {
				thumbX = thumbX - thumbBitmap.getWidth() / 2;
				checked = false;
			}

			if (hasListener && old != checked) {
				checkListener.onSwitchChanged(checked);
			}
			break;
		}
		}
		// Every handled event redraws the switch.
		invalidate();
		return true;
	}

	/**
	 * Sets the state directly without calling the listener. A true value also sets pendingCheck,
	 * so the next draw shows the on state.
	 */
	public void setCheck(boolean check) {
		this.pendingCheck = check;
		this.checked = check;
		invalidate();
	}

}
