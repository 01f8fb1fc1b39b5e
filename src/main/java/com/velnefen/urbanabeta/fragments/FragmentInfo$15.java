package com.velnefen.urbanabeta.fragments;

import android.view.View;

import app.ui.ToggleBackgroundView;

final class FragmentInfo$15
  implements View.OnClickListener
{
  private FragmentInfo fragment;

  FragmentInfo$15(FragmentInfo paramFragmentInfo)
  {
    this.fragment = paramFragmentInfo;
  }

  public final void onClick(View paramView)
  {
    try
    {
      FragmentInfo.access$200(this.fragment).setSelected(false);
      // Flips only this button's view and clears all the others, keeping at most one toggle view
      // selected.
      ToggleBackgroundView localToggleBackgroundView = FragmentInfo.access$300(this.fragment);
      localToggleBackgroundView.setSelected(!localToggleBackgroundView.selected);
      // selected is read after setSelected, so the background tracks the new state.
      if (localToggleBackgroundView.selected)
        localToggleBackgroundView.setBackgroundResource(localToggleBackgroundView.selectedBackgroundRes);
      else
        localToggleBackgroundView.setBackgroundResource(localToggleBackgroundView.defaultBackgroundRes);
      FragmentInfo.access$400(this.fragment).setSelected(false);
      FragmentInfo.access$500(this.fragment).setSelected(false);
      FragmentInfo.access$600(this.fragment).setSelected(false);
      FragmentInfo.access$700(this.fragment).setSelected(false);
      FragmentInfo.access$800(this.fragment);
      FragmentInfo.access$900(this.fragment);
      FragmentInfo localFragmentInfo = this.fragment;
      String str = FragmentInfo.access$1000(localFragmentInfo).getText().toString();
      // access$1200 reruns with the current text of access$1000 whether this toggle selected or
      // cleared the view.
      FragmentInfo.access$1200(localFragmentInfo, str, FragmentInfo.access$1100(this.fragment), true);
    }
    catch (Exception localException)
    {
      throw localException;
    }
  }
}
