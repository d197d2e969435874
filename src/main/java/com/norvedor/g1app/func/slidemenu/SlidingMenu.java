package com.norvedor.g1app.func.slidemenu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;

/**
 * Side menu: a HorizontalScrollView holding one horizontal layout whose first child is the menu
 * and whose second child is the content, as wide as this view. Closed, the content fills the
 * view; open, the menu shows on the left. A drag released past half the menu width opens it.
 */
public class SlidingMenu extends HorizontalScrollView {

	private View menu;
	private View content;
	private int menuWidth;
	private boolean open = false;

	public SlidingMenu(Context context) {
		super(context);
	}

	public SlidingMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SlidingMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Menu and content are looked up once, on the first measure where the wrapper already
		// holds two children.
		if (menu == null && getChildCount() > 0 && getChildAt(0) instanceof ViewGroup
				&& ((ViewGroup) getChildAt(0)).getChildCount() > 1) {
			ViewGroup wrapper = (ViewGroup) getChildAt(0);
			menu = wrapper.getChildAt(0);
			content = wrapper.getChildAt(1);
		}
		if (menu != null) {
			// A menu without a positive layout width gets 4/5 of the view, e.g. 864 of 1080 px.
			int width = MeasureSpec.getSize(widthMeasureSpec);
			// The menu keeps its own width (at most the view's); the content takes the full width.
			menuWidth = menu.getLayoutParams().width > 0 ? Math.min(menu.getLayoutParams().width, width) : width * 4 / 5;
			menu.getLayoutParams().width = menuWidth;
			content.getLayoutParams().width = width;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (changed) {
			// Scroll X 0 shows the menu and menuWidth hides it; after a new layout the scroll is
			// put back to match the open flag.
			scrollTo(open ? 0 : menuWidth, 0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		int action = ev.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			// On release the menu snaps to the nearer side: scrolled at least half the menu width,
			// it closes. This also runs after a plain tap.
			if (getScrollX() >= menuWidth / 2) {
				closeMenu();
			} else {
				openMenu();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	public void openMenu() {
		smoothScrollTo(0, 0);
		// The flag changes at once, before the smooth scroll ends.
		open = true;
	}

	public void closeMenu() {
		smoothScrollTo(menuWidth, 0);
		open = false;
	}

	public void toggle() {
		if (open) {
			closeMenu();
		} else {
			openMenu();
		}
	}

	public boolean isOpen() {
		return open;
	}

}
