package com.velnefen.urbanabeta.fragments;

import app.ui.DialogCallbacks;

final class FragmentInfo$3
  implements DialogCallbacks.DialogListener
{
  private FragmentInfo fragment;

  FragmentInfo$3(FragmentInfo paramFragmentInfo)
  {
    this.fragment = paramFragmentInfo;
  }

  public final void onNetworkTaskComplete(Object paramObject, String paramString)
  {
    // Result and message are ignored; any completion triggers a refresh.
    this.fragment.onRefresh();
  }
}
