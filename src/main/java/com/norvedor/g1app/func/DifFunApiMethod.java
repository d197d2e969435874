/*
 * Extends the request helper with an index value that callers set and read back; it starts at 0.
 */
package com.norvedor.g1app.func;

import android.app.Activity;

public class DifFunApiMethod extends FunApiMethod {
	
	private int index = 0;

	public DifFunApiMethod(Activity pAct, HandleWithDataCB pHandleWithDataCB) {
		super(pAct, pHandleWithDataCB);
	}
	
	public void setIndex(int pIndex){
		index = pIndex;
	}
	
	public int getIndex(){
		return index;
	}
}
