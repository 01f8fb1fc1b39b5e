package com.velnefen.urbanabeta.fragments;

import android.view.View;

import app.ui.ToggleBackgroundView;

final class FragmentInfo$13
  implements View.OnClickListener
{
  private FragmentInfo fragment;

  FragmentInfo$13(FragmentInfo paramFragmentInfo)
  {
    this.fragment = paramFragmentInfo;
  }

  public final void onClick(View paramView)
  {
    try
    {
      // access$200 is always cleared first; this button's view then flips while the others are
      // cleared.
      FragmentInfo.access$200(this.fragment).setSelected(false);
      ToggleBackgroundView localToggleBackgroundView = FragmentInfo.access$600(this.fragment);
      localToggleBackgroundView.setSelected(!localToggleBackgroundView.selected);
      // The background is chosen from selected after setSelected, so it matches the new state.
      if (localToggleBackgroundView.selected)
        localToggleBackgroundView.setBackgroundResource(localToggleBackgroundView.selectedBackgroundRes);
      else
        localToggleBackgroundView.setBackgroundResource(localToggleBackgroundView.defaultBackgroundRes);
      FragmentInfo.access$400(this.fragment).setSelected(false);
      FragmentInfo.access$500(this.fragment).setSelected(false);
      FragmentInfo.access$700(this.fragment).setSelected(false);
      FragmentInfo.access$300(this.fragment).setSelected(false);
      FragmentInfo.access$800(this.fragment);
      FragmentInfo.access$900(this.fragment);
      FragmentInfo localFragmentInfo = this.fragment;
      String str = FragmentInfo.access$1000(localFragmentInfo).getText().toString();
      // access$1200 runs with the text of access$1000 after every toggle, including one that
      // leaves nothing selected.
      FragmentInfo.access$1200(localFragmentInfo, str, FragmentInfo.access$1100(this.fragment), true);
    }
    catch (Exception localException)
    {
      throw localException;
    }
  }
}
