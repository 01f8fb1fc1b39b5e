package com.velnefen.urbanabeta.fragments;

import android.view.View;

import app.ui.ToggleBackgroundView;

/**
 * Click handler for the access$500 toggle, bound to one FragmentInfo.
 */
final class FragmentInfo$8
    implements View.OnClickListener
{

    FragmentInfo$8(FragmentInfo fragmentinfo)
    {
        this.fragment = fragmentinfo;
    }

    @Override
    public final void onClick(View view)
    {
        // The other five toggles are cleared first, so after a click only the access$500 toggle
        // can be left selected.
        FragmentInfo.access$200(this.fragment).setSelected(false);
        FragmentInfo.access$300(this.fragment).setSelected(false);
        FragmentInfo.access$400(this.fragment).setSelected(false);
        FragmentInfo.access$600(this.fragment).setSelected(false);
        FragmentInfo.access$700(this.fragment).setSelected(false);
        ToggleBackgroundView togglebackgroundview = FragmentInfo.access$500(this.fragment);
        boolean flag;
        // The new flag is the inverse of the old state, so each click flips the toggle.
        if (!togglebackgroundview.selected)
        {
            flag = true;
        } else
        {
            int i = toggleSeed + 75;
            toggleState = i % 128;
            int j = i % 2;
            flag = false;
        }
        togglebackgroundview.setSelected(flag);
        // The background comes from the state read back after setSelected, so it matches what was
        // just stored.
        if (!togglebackgroundview.selected)
        {
            togglebackgroundview.setBackgroundResource(togglebackgroundview.unselectedBackgroundRes);
        } else
        {
            int k = toggleSeed + 37;
            toggleState = k % 128;
            togglebackgroundview.setBackgroundResource(togglebackgroundview.selectedBackgroundRes);
            if (k % 2 != 0)
            {
                int l = 67 / 0;
            }
        }
        // These run last so they see all six toggles in their final state; the access$1000 text is
        // read at click time.
        FragmentInfo.access$800(this.fragment);
        FragmentInfo.access$900(this.fragment);
        FragmentInfo fragmentinfo = this.fragment;
        FragmentInfo.access$1200(fragmentinfo, FragmentInfo.access$1000(fragmentinfo).getText().toString(),
                FragmentInfo.access$1100(this.fragment), true);
    }

    private static int toggleSeed = 1;
    private static int toggleState = 0;
    private FragmentInfo fragment;

}
