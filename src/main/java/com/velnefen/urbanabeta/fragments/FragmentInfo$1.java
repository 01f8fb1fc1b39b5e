package com.velnefen.urbanabeta.fragments;

import android.view.View;

final class FragmentInfo$1
  implements View.OnClickListener
{
  private FragmentInfo fragment;

  FragmentInfo$1(FragmentInfo paramFragmentInfo)
  {
    this.fragment = paramFragmentInfo;
  }

  public final void onClick(View paramView)
  {
    try
    {
      // flip the fragment's flag, then let it refresh
      if (FragmentInfo.access$000(this.fragment))
        FragmentInfo.access$002(this.fragment, false);
      else
        FragmentInfo.access$002(this.fragment, true);
      FragmentInfo.access$100(this.fragment);
    }
    catch (Exception localException)
    {
      // Rethrows the same exception; only unchecked exceptions can reach here, so onClick needs no
      // throws clause.
      throw localException;
    }
  }
}
