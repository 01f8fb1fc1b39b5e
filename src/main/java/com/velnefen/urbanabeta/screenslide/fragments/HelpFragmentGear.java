/*
 * Shows a second set of help pages in the same way as HelpFragment. newInstance puts an int type
 * under "Type", onCreateView inflates fragment_help, and onViewCreated maps types 0 to 5 onto a
 * string array and a header image shown through StringListAdapter. The mapping is a nested if/else
 * chain rather than a switch. The class keeps its own pair of static counters, separate from
 * HelpFragment's, and every method rewrites at least one of them.
 */
package com.velnefen.urbanabeta.screenslide.fragments;

import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.velnefen.urbanabeta.R;

import java.util.ArrayList;
import java.util.Arrays;

import app.ui.StringListAdapter;

public class HelpFragmentGear extends Fragment {

    // Control-flow counters; odd/even states lead to deliberate exceptions
    private static int flowCounter = 1;
    private static int flowState = 0;

    /**
     * The arguments are set before any counter update. The catch rethrows whatever putInt or
     * setArguments raises, unchanged. With flowState 0, flowCounter becomes 5.
     */
    public static final HelpFragmentGear newInstance(int type) {
        HelpFragmentGear f = new HelpFragmentGear();
        Bundle args = new Bundle(1);
        try {
            args.putInt("Type", type);
            f.setArguments(args);
        } catch (Exception e) {
            throw e;
        }
        int i = flowState + 5;
        flowCounter = i % 128;
        int i2 = i % 2;
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView;
        int i2 = flowState + 15;
        flowCounter = i2 % 128;
        int odd = i2 % 2 == 0 ? 0 : 1;
        if (odd != 0) {
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_help, container, false);
        } else {
            View v = inflater.inflate(R.layout.fragment_help, container, false);
            rootView = (ViewGroup) v;
        }
        // With flowCounter 15 from the step above, flowState becomes 62.
        int i = flowCounter + 47;
        flowState = i % 128;
        i2 = i % 2;
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // An absent key yields 0, which lands in the final else, the type 0 branch.
        int type = getArguments().getInt("Type");
        ArrayList list = new ArrayList();
        ImageView imageheader = (ImageView) view.findViewById(R.id.imageheader);
        int i;
        int i2;
        // Rules out types 0 through 4 by inequality, then tests 5 explicitly. Any other value
        // passes every test, leaving the list empty and the header image unchanged.
        if (type != 0) {
            if (type != 1) {
                if (type != 2) {
                    if (type != 3) {
                        if (type != 4) {
                            if (type == 5) {
                                list = new ArrayList(Arrays.asList(getActivity().getResources().getStringArray(R.array.info_kerdesekamadokartyaval)));
                                // size is 0 on API 22 and above and 1 below, so a non-zero value
                                // selects the single-argument getDrawable.
                                int size = Build.VERSION.SDK_INT >= 22 ? 0 : 1;
                                if (size != 0) {
                                    i2 = flowState + 45;
                                    flowCounter = i2 % 128;
                                    if (i2 % 2 == 0) {
                                        imageheader.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.info_card));
                                        Object obj = null;
                                        obj.hashCode();
                                    } else {
                                        imageheader.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.info_card));
                                    }
                                } else {
                                    imageheader.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.info_card, null));
                                }
                            }
                        } else {
                            // Type 4 shows the info_miaz92keklapja strings.
                            list = new ArrayList(Arrays.asList(getActivity().getResources().getStringArray(R.array.info_miaz92keklapja)));
                            if (Build.VERSION.SDK_INT < 22) {
                                // Passes a raw integer resource id instead of an R.drawable name.
                                // The number must match the id generated for this build's
                                // resources.
                                imageheader.setImageDrawable(getActivity().getResources().getDrawable(2131230900));
                            } else {
                                imageheader.setImageDrawable(getActivity().getResources().getDrawable(2131230900, null));
                            }
                        }
                    } else {
                        list = new ArrayList(Arrays.asList(getActivity().getResources().getStringArray(R.array.info_adjat)));
                        int size = Build.VERSION.SDK_INT < 22 ? 2 : 50;
                        if (size != 2) {
                            imageheader.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.info_details, null));
                        } else {
                            imageheader.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.info_details));
                        }
                    }
                } else {
                    list = new ArrayList(Arrays.asList(getActivity().getResources().getStringArray(R.array.info_arak)));
                    // The 49/71 value only records whether SDK_INT is below 22; only the 49 path
                    // advances flowState.
                    int size = Build.VERSION.SDK_INT < 22 ? 49 : 71;
                    if (size == 49) {
                        i2 = flowCounter + 21;
                        flowState = i2 % 128;
                        i = i2 % 2;
                        imageheader.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.info_prices));
                    } else {
                        imageheader.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.info_prices, null));
                    }
                }
            } else {
                // Type 1 also uses a raw integer drawable id, which must match the generated
                // resource table.
                list = new ArrayList(Arrays.asList(getActivity().getResources().getStringArray(R.array.info_termek)));
                if (Build.VERSION.SDK_INT < 22) {
                    imageheader.setImageDrawable(getActivity().getResources().getDrawable(2131230896));
                } else {
                    Resources resources = getActivity().getResources();
                    imageheader.setImageDrawable(resources.getDrawable(2131230896, null));
                    i2 = flowState + 97;
                    flowCounter = i2 % 128;
                    i = i2 % 2;
                }
            }
        } else {
            // Type 0 uses the same info_card header as type 5, with a different string array.
            list = new ArrayList(Arrays.asList(getActivity().getResources().getStringArray(R.array.info_afamnyelvvalasztek)));
            int size = Build.VERSION.SDK_INT < 22 ? 14 : 2;
            if (size != 14) {
                imageheader.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.info_card, null));
            } else {
                imageheader.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.info_card));
            }
        }
        // Runs for every type: the adapter is attached, then filled, then notified, so the rows
        // appear once notifyDataSetChanged runs.
        ListView listview = (ListView) view.findViewById(R.id.info_list_view);
        StringListAdapter rs = new StringListAdapter(getActivity());
        listview.setAdapter(rs);
        rs.items = list;
        rs.notifyDataSetChanged();
        // Advances flowState from flowCounter + 125 after the list is populated.
        i2 = flowCounter + 125;
        flowState = i2 % 128;
        if (i2 % 2 != 0) {
            Object[] obj7 = null;
            int length = obj7.length;
        }
    }
}
