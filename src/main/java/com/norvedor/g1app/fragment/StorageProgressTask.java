/*
 * Timer step that moves the storage fragment's progress value by one on each run, down toward a
 * threshold or up toward the used-space percentage. When it reaches the target it stops the timer
 * and records the value. storageType chooses the figures: 0 uses the memory limits and 1 uses the
 * SD limits.
 */
package com.norvedor.g1app.fragment;

import java.util.TimerTask;

import com.norvedor.g1app.basefunc.LogUtil;

class StorageProgressTask extends TimerTask {
	
	final FrgStorageItem item;
	final boolean decreasing;
	final int minThreshold;
	final int maxThreshold;
	
	StorageProgressTask(FrgStorageItem item, boolean decreasing, int minThreshold, int maxThreshold) {
		this.item = item;
		this.decreasing = decreasing;
		this.minThreshold = minThreshold;
		this.maxThreshold = maxThreshold;
	}

	@Override
	public void run() {
		if (decreasing) {
			LogUtil.info2(this.item.logTag, "mCurrentProgress:" + this.item.currentProgress);
			// When decreasing, type 0 stops at minThreshold and type 1 stops at maxThreshold; for
			// example, type 1 with maxThreshold 20 counts 25, 24 and so on down to 20.
			if (this.item.currentProgress <= minThreshold && this.item.storageType == 0) {
				this.item.cancelTimer();
				// targetProgress records the value where counting stopped.
				this.item.targetProgress = this.item.currentProgress;
				return;
			}
			if (this.item.currentProgress <= maxThreshold && this.item.storageType == 1) {
				this.item.cancelTimer();
				this.item.targetProgress = this.item.currentProgress;
				return;
			}
			this.item.currentProgress--;
		} else {
			// When increasing, counting stops once the value reaches the used percentage that
			// percent returns for the selected storage.
			if (this.item.currentProgress >= this.item.percent(this.item.storageData.getMemoryUsed(),
					this.item.storageData.getMemoryMaxsize())
					&& this.item.storageType == 0) {
				this.item.cancelTimer();
				this.item.targetProgress = this.item.currentProgress;
				return;
			}
			if (this.item.currentProgress >= this.item.percent(this.item.storageData.getSdUsed(),
					this.item.storageData.getSdMaxsize())
					&& this.item.storageType == 1) {
				this.item.cancelTimer();
				this.item.targetProgress = this.item.currentProgress;
				return;
			}
			// With a storageType other than 0 or 1, no stop check matches, so the value changes on
			// every run.
			this.item.currentProgress++;
		}
		// This line is reached only on runs that changed the value.
		this.item.progressBar.setProgress(this.item.currentProgress);
	}
	
}
