/*
 * Watches layout changes to detect the soft keyboard, then scrolls the main screen to its target a
 * single time and stops listening.
 */
package com.norvedor.g1app.fragment;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

class MainLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	
	final FrgActMain main;
	final View view;
	
	MainLayoutListener(FrgActMain main, View view){
		this.main = main;
		this.view = view;
	}
	
	@Override
	public void onGlobalLayout() {
		//获取View可视区域的bottom  
        Rect r = new Rect();  
        view.getWindowVisibleDisplayFrame(r);  
        // The hidden height is the root height minus the visible frame height; for example, a 1920
        // root with a 1100 visible frame gives 820.
        int rootInvisibleHeight = view.getRootView().getHeight() - (r.bottom - r.top);  
        main.scrollY = rootInvisibleHeight;
        if(main.scrollY > 100){//若不可视区域高度大于100，则键盘显示
        	main.scrollToTarget();
        	// The listener removes itself after the first hit, so later layouts do not scroll
        	// again.
        	view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
	}
	
}
