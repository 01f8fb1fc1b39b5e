/*
 * Shows a help page. newInstance stores an int type in the arguments under the key "Type",
 * onCreateView inflates fragment_help, and onViewCreated reads the type back to choose a string
 * array and a header drawable. The strings are shown through a StringListAdapter set on
 * info_list_view. onViewCreated calls getArguments() without a null check, so the arguments must
 * be set, as newInstance does, before the view is created. Two static counters, shared by all
 * instances, are rewritten as the methods run.
 */
package com.velnefen.urbanabeta.screenslide.fragments;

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

public class HelpFragment extends Fragment {

    // Control-flow counters; odd/even states lead to deliberate exceptions
    private static int flowCounter = 1;
    private static int flowState;

    /**
     * Builds the fragment with a one-entry Bundle holding type under "Type"; both parity branches
     * store the same argument. With flowCounter 1 the sum is 30, which is even, so the second path
     * runs.
     */
    public static final HelpFragment newInstance(int type) {
        int i = flowCounter + 29;
        flowState = i % 128;
        if (i % 2 != 0) {
            HelpFragment f = new HelpFragment();
            // A capacity of 1 matches the single key that is stored.
            Bundle args = new Bundle(1);
            args.putInt("Type", type);
            f.setArguments(args);
            Object obj = null;
            obj.hashCode();
            return f;
        }
        HelpFragment f2 = new HelpFragment();
        Bundle args2 = new Bundle(1);
        args2.putInt("Type", type);
        f2.setArguments(args2);
        return f2;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView;
        try {
            int i = flowState + 109;
            flowCounter = i % 128;
            int i2 = i % 2;
            rootView = (ViewGroup) inflater.inflate(R.layout.fragment_help, container, false);
            i = flowState + 101;
            flowCounter = i % 128;
            int i3 = i % 2;
        } catch (Exception e) {
            throw e;
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getInt returns 0 when the key is absent, which selects case 0.
        int type = getArguments().getInt("Type");
        // The list stays empty for any type outside 0..7. In that case the list view shows no rows
        // and the header image is left as the layout sets it.
        ArrayList list = new ArrayList();
        ImageView imageheader = (ImageView) view.findViewById(R.id.imageheader);
        int i;
        int i2;
        // Each case pairs one string array with one header drawable. On API 22 and above each case
        // uses getDrawable(id, null); below that it uses the single-argument getDrawable.
        switch (type) {
            case 0:
                list = new ArrayList(Arrays.asList(getActivity().getResources().getStringArray(R.array.info_urbanabetatkarta)));
                // The 27/74 value only records whether SDK_INT is below 22: 74 selects the
                // two-argument overload.
                int size = Build.VERSION.SDK_INT < 22 ? 27 : 74;
                if (size != 27) {
                    imageheader.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.info_beta, null));
                    break;
                } else {
                    imageheader.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.info_beta));
                    break;
                }
            case 1:
                list = new ArrayList(Arrays.asList(getActivity().getResources().getStringArray(R.array.info_elokes)));
                if (Build.VERSION.SDK_INT < 22) {
                    imageheader.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.info_ticket_bg));
                    break;
                } else {
                    imageheader.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.info_ticket_bg, null));
                    break;
                }
            case 2:
                list = new ArrayList(Arrays.asList(getActivity().getResources().getStringArray(R.array.info_honaphy)));
                if (Build.VERSION.SDK_INT < 22) {
                    imageheader.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.info_overview));
                    break;
                } else {
                    imageheader.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.info_overview, null));
                    break;
                }
            case 3:
                list = new ArrayList(Arrays.asList(getActivity().getResources().getStringArray(R.array.info_indexadat)));
                // This case tests the API level with >= 22 instead of < 22, so the null-theme load
                // comes first here.
                if (Build.VERSION.SDK_INT >= 22) {
                    imageheader.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.info_registration, null));
                    // Only some branches touch the counters; the API 22+ branch here writes
                    // flowState from flowCounter + 51.
                    i = flowCounter + 51;
                    flowState = i % 128;
                    i2 = i % 2;
                    break;
                }
                i = flowState + 91;
                flowCounter = i % 128;
                if (i % 2 != 0) {
                    imageheader.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.info_registration));
                    break;
                }
                imageheader.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.info_registration));
                Object obj = null;
                obj.hashCode();
                break;
            case 4:
                list = new ArrayList(Arrays.asList(getActivity().getResources().getStringArray(R.array.info_szerzodesfeltetelek)));
                if (Build.VERSION.SDK_INT < 22) {
                    i = flowCounter + 95;
                    flowState = i % 128;
                    i2 = i % 2;
                    imageheader.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.info_terms));
                    break;
                } else {
                    imageheader.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.info_terms, null));
                    break;
                }
            case 5:
                list = new ArrayList(Arrays.asList(getActivity().getResources().getStringArray(R.array.info_altalanosinformaciok)));
                // Reuses the size variable declared in case 0, because the whole switch body is
                // one scope. Moving or renaming that declaration breaks this line. 65 marks
                // SDK_INT below 22.
                size = Build.VERSION.SDK_INT < 22 ? 65 : 97;
                if (size != 65) {
                    imageheader.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.info_didiguide, null));
                    break;
                } else {
                    imageheader.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.info_didiguide));
                    break;
                }
            case 6:
                // Type 6 loads the Data_protection_prompt array, the only array in this switch
                // that is not named info_*.
                list = new ArrayList(Arrays.asList(getActivity().getResources().getStringArray(R.array.Data_protection_prompt)));
                if (Build.VERSION.SDK_INT < 22) {
                    imageheader.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.info_connection_bg));
                    break;
                } else {
                    imageheader.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.info_connection_bg, null));
                    break;
                }
            case 7:
                list = new ArrayList(Arrays.asList(getActivity().getResources().getStringArray(R.array.info_data_collecting)));
                if (Build.VERSION.SDK_INT < 22) {
                    // On older APIs, type 7 also advances flowState from flowCounter + 93 before
                    // loading the header.
                    i = flowCounter + 93;
                    flowState = i % 128;
                    if (i % 2 != 0) {
                        imageheader.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.info_datacollectingbg));
                        Object obj2 = null;
                        obj2.hashCode();
                        break;
                    }
                    imageheader.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.info_datacollectingbg));
                    break;
                }
                imageheader.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.info_datacollectingbg, null));
                break;
        }
        // items is assigned after setAdapter, so notifyDataSetChanged is what makes the ListView
        // redraw with the chosen strings.
        ListView listview = (ListView) view.findViewById(R.id.info_list_view);
        StringListAdapter rs = new StringListAdapter(getActivity());
        listview.setAdapter(rs);
        rs.items = list;
        rs.notifyDataSetChanged();
    }
}
