package com.velnefen.urbanabeta.fragments;

import android.view.View;

import app.ui.ToggleBackgroundView;

final class FragmentInfo$6
  implements View.OnClickListener
{
  private FragmentInfo fragment;

  FragmentInfo$6(FragmentInfo paramFragmentInfo)
  {
    this.fragment = paramFragmentInfo;
  }

  public final void onClick(View paramView)
  {
    try
    {
      // access$200 and access$300 are cleared before this view flips and the rest after, so at
      // most one toggle view stays selected.
      FragmentInfo.access$200(this.fragment).setSelected(false);
      FragmentInfo.access$300(this.fragment).setSelected(false);
      ToggleBackgroundView localToggleBackgroundView = FragmentInfo.access$400(this.fragment);
      localToggleBackgroundView.setSelected(!localToggleBackgroundView.selected);
      // The background is picked from selected after setSelected, so it matches the new state.
      if (localToggleBackgroundView.selected)
        localToggleBackgroundView.setBackgroundResource(localToggleBackgroundView.selectedBackgroundRes);
      else
        localToggleBackgroundView.setBackgroundResource(localToggleBackgroundView.defaultBackgroundRes);
      FragmentInfo.access$500(this.fragment).setSelected(false);
      FragmentInfo.access$600(this.fragment).setSelected(false);
      FragmentInfo.access$700(this.fragment).setSelected(false);
      FragmentInfo.access$800(this.fragment);
      FragmentInfo.access$900(this.fragment);
      FragmentInfo localFragmentInfo = this.fragment;
      String str = FragmentInfo.access$1000(localFragmentInfo).getText().toString();
      // access$1200 reruns with the current access$1000 text after each toggle, even one that
      // clears everything.
      FragmentInfo.access$1200(localFragmentInfo, str, FragmentInfo.access$1100(this.fragment), true);
    }
    catch (Exception localException)
    {
      throw localException;
    }
  }
}
