package com.velnefen.urbanabeta.fragments;

import android.app.Activity;

import app.ui.PoiMenuDialog;
import app.ui.PoiAdapter;

final class FragmentInfo$4
  implements PoiAdapter.LongClickListener
{
  private FragmentInfo fragment;

  FragmentInfo$4(FragmentInfo paramFragmentInfo)
  {
    this.fragment = paramFragmentInfo;
  }

  public final void onItemLongClick(int paramInt1, int paramInt2)
  {
    try
    {
      // Long-clicks do nothing while access$1300 returns true.
      boolean bool = FragmentInfo.access$1300(this.fragment);
      if (bool)
        return;
      Activity localActivity = this.fragment.getActivity();
      FragmentInfo localFragmentInfo = this.fragment;
      // paramInt2 is passed before paramInt1, the reverse of the listener's order; the dialog gets
      // access$000's value at open time.
      PoiMenuDialog localPoiMenuDialog = new PoiMenuDialog(localActivity, localFragmentInfo, paramInt2, paramInt1, FragmentInfo.access$000(localFragmentInfo));
      localPoiMenuDialog.show();
    }
    catch (Exception localException)
    {
      throw localException;
    }
  }
}
