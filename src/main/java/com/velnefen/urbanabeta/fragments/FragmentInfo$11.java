package com.velnefen.urbanabeta.fragments;

import android.view.View;

import app.ui.ToggleBackgroundView;

final class FragmentInfo$11
  implements View.OnClickListener
{
  private FragmentInfo fragment;

  FragmentInfo$11(FragmentInfo paramFragmentInfo)
  {
    this.fragment = paramFragmentInfo;
  }

  public final void onClick(View paramView)
  {
    try
    {
      // Only the view tied to this button flips; every other toggle view is cleared, so at most
      // one stays selected.
      FragmentInfo.access$200(this.fragment).setSelected(false);
      ToggleBackgroundView localToggleBackgroundView = FragmentInfo.access$700(this.fragment);
      // selected is read after setSelected, so the background follows the new state.
      localToggleBackgroundView.setSelected(!localToggleBackgroundView.selected);
      if (localToggleBackgroundView.selected)
        localToggleBackgroundView.setBackgroundResource(localToggleBackgroundView.selectedBackgroundRes);
      else
        localToggleBackgroundView.setBackgroundResource(localToggleBackgroundView.defaultBackgroundRes);
      FragmentInfo.access$400(this.fragment).setSelected(false);
      FragmentInfo.access$500(this.fragment).setSelected(false);
      FragmentInfo.access$600(this.fragment).setSelected(false);
      FragmentInfo.access$300(this.fragment).setSelected(false);
      FragmentInfo.access$800(this.fragment);
      FragmentInfo.access$900(this.fragment);
      FragmentInfo localFragmentInfo = this.fragment;
      String str = FragmentInfo.access$1000(localFragmentInfo).getText().toString();
      // access$1200 reruns with the current access$1000 text after every toggle, even one that
      // clears all selections.
      FragmentInfo.access$1200(localFragmentInfo, str, FragmentInfo.access$1100(this.fragment), true);
    }
    catch (Exception localException)
    {
      throw localException;
    }
  }
}
