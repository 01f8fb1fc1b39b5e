package com.velnefen.urbanabeta.fragments;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

final class FragmentInfo$5 extends Animation
{
  private View view;
  private int targetHeight;

  FragmentInfo$5(View paramView, int paramInt)
  {
    this.view = paramView;
    this.targetHeight = paramInt;
  }

  protected final void applyTransformation(float paramFloat, Transformation paramTransformation)
  {
    ViewGroup.LayoutParams localLayoutParams = this.view.getLayoutParams();
    // Height grows linearly from 0, e.g. targetHeight 400 at progress 0.5 gives 200.
    int i;
    // once finished, let the view wrap its content (-2)
    if (paramFloat == 1.0F)
      i = -2;
    else
      i = (int)(paramFloat * this.targetHeight);
    localLayoutParams.height = i;
    this.view.requestLayout();
  }

  /**
   * True because the view's layout height changes on every frame.
   */
  public final boolean willChangeBounds()
  {
    return true;
  }
}
