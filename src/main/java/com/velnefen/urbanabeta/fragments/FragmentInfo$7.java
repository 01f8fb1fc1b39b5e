package com.velnefen.urbanabeta.fragments;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class FragmentInfo$7 extends Animation
{
  private View view;
  private int startHeight;

  FragmentInfo$7(View paramView, int paramInt)
  {
    this.view = paramView;
    this.startHeight = paramInt;
  }

  /**
   * Height shrinks linearly: startHeight 300 at progress 0.25 gives 300 - 75 = 225.
   */
  protected final void applyTransformation(float paramFloat, Transformation paramTransformation)
  {
    // At the end the height is not set to 0; it keeps the last value and only visibility changes.
    if (paramFloat == 1.0F)
    {
      // collapsed completely: hide the view (8 = GONE)
      this.view.setVisibility(8);
      return;
    }
    this.view.getLayoutParams().height = (this.startHeight - (int)(this.startHeight * paramFloat));
    this.view.requestLayout();
  }

  public final boolean willChangeBounds()
  {
    return true;
  }
}
