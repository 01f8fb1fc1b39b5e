package com.velnefen.urbanabeta.fragments;

import android.view.MenuItem;

import app.ui.PopupMenuHelper;

final class FragmentInfo$2
  implements PopupMenuHelper.OnMenuItemClickListener
{
  private FragmentInfo fragment;
  private int group;
  private int position;

  /**
   * position and group are fixed when the menu is built; group is passed on only by the first
   * case.
   */
  FragmentInfo$2(FragmentInfo paramFragmentInfo, int paramInt1, int paramInt2)
  {
    this.fragment = paramFragmentInfo;
    this.position = paramInt1;
    this.group = paramInt2;
  }

  public final boolean onMenuItemClick(MenuItem paramMenuItem)
  {
    switch (paramMenuItem.getItemId())
    {
    case 2131296633:
      FragmentInfo.access$1400(this.fragment, this.position, this.group);
      break;
    case 2131296634:
      FragmentInfo.access$1700(this.fragment, this.position);
      break;
    case 2131296635:
      FragmentInfo.access$1800(this.fragment, this.position);
      break;
    case 2131296636:
      FragmentInfo.access$1600(this.fragment, this.position);
      break;
    default:
      break;
    }
    // Always true, so ids with no matching case are also reported as handled.
    return true;
  }
}
