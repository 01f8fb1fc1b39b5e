package com.velnefen.urbanabeta.fragments;

import app.ui.PoiAdapter;

final class FragmentInfo$14
  implements PoiAdapter.ClickListener
{
  private FragmentInfo fragment;

  FragmentInfo$14(FragmentInfo paramFragmentInfo)
  {
    this.fragment = paramFragmentInfo;
  }

  public final void onItemClick(int paramInt1, int paramInt2)
  {
    try
    {
      // access$1400 is skipped while access$1300 returns true, but access$1500 runs on every
      // click.
      if (!FragmentInfo.access$1300(this.fragment))
        FragmentInfo.access$1400(this.fragment, paramInt1, paramInt2);
      FragmentInfo.access$1500(this.fragment);
    }
    catch (Exception localException)
    {
      throw localException;
    }
  }
}
