package com.velnefen.urbanabeta.fragments;

import android.view.View;

import app.ui.ToggleBackgroundView;

/**
 * Click handler for the access$200 toggle, bound to one FragmentInfo.
 */
final class FragmentInfo$9
    implements View.OnClickListener
{

    FragmentInfo$9(FragmentInfo fragmentinfo)
    {
        this.fragment = fragmentinfo;
    }

    @Override
    public final void onClick(View view)
    {
        int i = toggleState + 125;
        int j = i % 128;
        toggleSeed = j;
        int k = i % 2;
        ToggleBackgroundView togglebackgroundview = FragmentInfo.access$200(this.fragment);
        boolean flag;
        // Double negation: flag is false when already selected and true otherwise, so each click
        // flips the toggle.
        if (!(!togglebackgroundview.selected))
        {
            int i1 = toggleState + 57;
            int j1 = i1 % 128;
            int k1 = i1 % 2;
            toggleSeed = j1;
            flag = false;
        } else
        {
            flag = true;
        }
        togglebackgroundview.setSelected(flag);
        boolean flag1 = togglebackgroundview.selected;
        // The background follows the state read back after setSelected.
        if (flag1)
        {
            int l = toggleSeed + 33;
            int i2 = l % 128;
            toggleState = i2;
            int j2 = l % 2;
            togglebackgroundview.setBackgroundResource(togglebackgroundview.selectedBackgroundRes);
        } else
        {
            togglebackgroundview.setBackgroundResource(togglebackgroundview.unselectedBackgroundRes);
        }
        // The other five are cleared after the flip. They are different views, so the order does
        // not change the result: only access$200 can stay selected.
        FragmentInfo.access$300(this.fragment).setSelected(false);
        FragmentInfo.access$400(this.fragment).setSelected(false);
        FragmentInfo.access$500(this.fragment).setSelected(false);
        FragmentInfo.access$600(this.fragment).setSelected(false);
        FragmentInfo.access$700(this.fragment).setSelected(false);
        // Called last, so these calls see every toggle in its final state.
        FragmentInfo.access$800(this.fragment);
        FragmentInfo.access$900(this.fragment);
        FragmentInfo fragmentinfo = this.fragment;
        FragmentInfo.access$1200(fragmentinfo, FragmentInfo.access$1000(fragmentinfo).getText().toString(),
                FragmentInfo.access$1100(this.fragment), true);
    }

    private static int toggleState = 1;
    private static int toggleSeed = 0;
    private FragmentInfo fragment;

}
