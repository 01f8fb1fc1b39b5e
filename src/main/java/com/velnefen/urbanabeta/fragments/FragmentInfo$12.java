package com.velnefen.urbanabeta.fragments;

import android.app.Activity;

import app.ui.PoiMenuDialog;
import app.ui.PoiAdapter;

final class FragmentInfo$12
  implements PoiAdapter.LongClickListener
{
  private FragmentInfo fragment;

  FragmentInfo$12(FragmentInfo paramFragmentInfo)
  {
    this.fragment = paramFragmentInfo;
  }

  public final void onItemLongClick(int paramInt1, int paramInt2)
  {
    try
    {
      if (!FragmentInfo.access$1300(this.fragment))
      {
        Activity localActivity = this.fragment.getActivity();
        FragmentInfo localFragmentInfo = this.fragment;
        // PoiMenuDialog gets paramInt2 before paramInt1, the reverse of the listener's order, plus
        // access$000's value at the moment it opens.
        new PoiMenuDialog(localActivity, localFragmentInfo, paramInt2, paramInt1, FragmentInfo.access$000(localFragmentInfo)).show();
      }
    }
    catch (Exception localException)
    {
      throw localException;
    }
  }
}
