/*
 * A ViewGroup that stacks its children top to bottom and scrolls them vertically, animating with a
 * Scroller and snapping back into range when a touch ends. onLayout records the summed child
 * height in totalHeight, and smoothScrollTo clamps targets against totalHeight minus the view's
 * measured height. computeScroll advances the animation one frame at a time. Every touch event
 * goes to a GestureDetector whose listener is built with this view, and only up and cancel are
 * handled here. totalHeight is 0 until the first layout pass.
 */
package com.norvedor.g1app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

public class SmoothView extends ViewGroup {
	String logTag ="actblog";
	public SmoothView(Context context) {
		super(context);
		initView(context);
	}
	public SmoothView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	public SmoothView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
	}
	
	/**
	 * Animates scrollY. A DecelerateInterpolator factor of 2 slows the end of each scroll more
	 * sharply than the default of 1.
	 */
	private Scroller scroller;
	private GestureDetector gestureDetector;
	/**
	 * Field initializers run before the constructor body, so this listener already exists when
	 * initView builds the GestureDetector from it.
	 */
	GestureDetector.OnGestureListener gestureListener = new SmoothViewGestureListener(this);
	
	private void initView(Context context) {
		scroller = new Scroller(context, new DecelerateInterpolator(2));
		gestureDetector = new GestureDetector(context,gestureListener);
		
	}
	/**
	 * Returns the offered size for AT_MOST and EXACTLY and 0 for UNSPECIFIED, so the view fills
	 * its parent instead of wrapping its content; for example, AT_MOST 1080 gives 1080.
	 */
	private int resolveWidth(int widthMeasureSpec) {
		int mode = MeasureSpec.getMode(widthMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int ret = 0;
		switch (mode) {
		case MeasureSpec.AT_MOST:
		case MeasureSpec.EXACTLY:
			ret = width;
			break;
		case MeasureSpec.UNSPECIFIED:
			ret = 0;
			break;
		}
		return ret;
	}
	private int resolveHeight(int heightMeasureSpec) {
		int mode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int ret = 0;
		switch (mode) {
		case MeasureSpec.AT_MOST:
		case MeasureSpec.EXACTLY:
			ret = height;
			break;
		case MeasureSpec.UNSPECIFIED:
			ret = 0;
			break;
		}
		return ret;
	}
	/**
	 * Sum of the children's measured heights from the last onLayout.
	 */
	int totalHeight ;
	
	int lastOffset;
	/**
	 * Example with totalHeight 1500 and height 1000: 700 becomes 500 and -20 becomes 0. When the
	 * content is not taller than the view, only negative offsets are clamped. The duration is 2 ms
	 * per pixel, so moving 250 px takes 500 ms.
	 */
	public void smoothScrollTo(int offset) {
		Log.e(logTag, "smoothScrollTo:"+offset+" "+(totalHeight-getMeasuredHeight()));
		if(totalHeight>=getMeasuredHeight()&&offset>totalHeight-getMeasuredHeight()){
			offset = totalHeight-getMeasuredHeight();
		}else if(offset<0){
			offset=0;
		}
		scroller.startScroll(0, getScrollY(), 0, offset-getScrollY(),Math.abs(offset-getScrollY())*2);
		// The redraw calls computeScroll, which actually starts moving the view.
		invalidate();
	}
	@Override
	public void computeScroll() {
		super.computeScroll();
		// Each frame applies the current Y and requests another frame until the scroller reports
		// it has finished.
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY() );
			postInvalidate();
		}
	}
	public int getTotalHeight(){
		return totalHeight;
	}
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Children are placed at x=0 at their measured size, ignoring l, t, r and b; heights 300
		// and 400 give tops 0 and 300 and a totalHeight of 700.
		final int count = getChildCount();
		int childTop = 0 ;
		for (int i = 0; i<count; i++) {
			Log.e("smooth", i+"");
			final View child = getChildAt(i);
			child.layout(0, childTop,
							child.getMeasuredWidth(),
							childTop+child.getMeasuredHeight());
			childTop+=child.getMeasuredHeight();
		}
		totalHeight = childTop;
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = 0;
		int height = 0;
		width = resolveWidth(widthMeasureSpec);
		height = resolveHeight(heightMeasureSpec);
		// Each child receives the parent's own specs unchanged.
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL){
			  event.getX();
			  event.getY();
			  Log.e(logTag, getScrollY()+"  "+totalHeight+"  "+getMeasuredHeight());
			  // Snaps back after release. A negative scroll returns to 0, and so does any downward
			  // scroll when the content fits in the view. When the content is taller, scrolling
			  // past the bottom returns to the bottom limit; for example, totalHeight 1500, height
			  // 1000 and scrollY 620 animate to 500.
			  if(getScrollY()<0){
				    smoothScrollTo(0);
			  }else if(totalHeight<=getMeasuredHeight()&&getScrollY()>0){
				    smoothScrollTo(0);
			  }else if(totalHeight>getMeasuredHeight()){
				  if(getScrollY()>totalHeight-getMeasuredHeight()){
					  Log.e(logTag, "bottom");
					  smoothScrollTo(totalHeight-getMeasuredHeight());
				  }
			  }
		}
		// Returning true keeps this view receiving the rest of the gesture.
		return true;
	}
}
