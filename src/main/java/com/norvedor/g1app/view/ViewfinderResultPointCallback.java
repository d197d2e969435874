package com.norvedor.g1app.view;

import android.view.View;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;

/**
 * ResultPointCallback handed to the decoder; possible result points are ignored.
 */
public final class ViewfinderResultPointCallback implements ResultPointCallback {

  /**
   * Stored at construction but never read here.
   */
  private final View mScanView;

  public ViewfinderResultPointCallback(View pView) {this.mScanView=pView;}

  @Override
  public void foundPossibleResultPoint(ResultPoint point) {
  }

}
