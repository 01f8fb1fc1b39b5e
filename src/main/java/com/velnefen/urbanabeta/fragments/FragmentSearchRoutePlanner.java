/*
 * Holds the route planner's search form. On search, the form's trimmed station names and the
 * from-location choice are copied into fields of the hosting MainActivity. The activity is then
 * asked to show FragmentRoutePlan, so the search reaches the next screen through the activity's
 * state and not through arguments.
 */
package com.velnefen.urbanabeta.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.velnefen.urbanabeta.R;

import app.ui.MainActivity;

/**
 * The route planner's search: the entry and exit stations, or the user's place as the start;
 * search opens FragmentRoutePlan with them.
 */
public class FragmentSearchRoutePlanner extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_search_route_planner, container, false);
        // Both station fields may be left empty; their text is passed on as typed, trimmed and not
        // checked.
        final EditText enter = view.findViewById(R.id.route_enter_station);
        final EditText exit = view.findViewById(R.id.route_exit_station);
        final CheckBox fromLocation = view.findViewById(R.id.route_from_location);
        view.findViewById(R.id.route_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast assumes the host activity is MainActivity.
                MainActivity mainActivity = (MainActivity) getActivity();
                // These fields are set before showFragment, so they already hold this search when
                // the route plan screen opens.
                mainActivity.enterStationName = enter.getText().toString().trim();
                mainActivity.exitStationName = exit.getText().toString().trim();
                // A ticked box marks the user's place as the start, while the typed station names
                // are still copied.
                mainActivity.isUserLocationAvailable = fromLocation.isChecked();
                // Any failure to show the screen is printed and swallowed, so the fields stay set
                // and the form remains on screen.
                try {
                    mainActivity.showFragment("ROUTE_PLAN_FRAGMENT", FragmentRoutePlan.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        return view;
    }
}
