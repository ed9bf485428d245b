/*
 * Builds a drawer list with a single Logout entry and handles taps on it: Logout goes to
 * ApiCallUtils.logout, and any other item closes the drawer.
 */
package com.torridor.newcode.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.torridor.R;
import com.torridor.newcode.adapters.NavDrawerAdapter;
import com.torridor.newcode.models.NavDrawerModel;
import com.torridor.newcode.server.ApiCallUtils;

import java.util.ArrayList;

/** The home screen's drawer: the user's header, the items and the footer. */
public class NavigationDrawerFragment extends Fragment implements NavDrawerAdapter.OnDrawerItemSelectedListener {
    /**
     * Serves both as the entry's title and as the key recognised on a tap, so the two always
     * agree.
     */
    private static final String LOGOUT = "Logout";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ArrayList<NavDrawerModel> items = new ArrayList<>();
        items.add(new NavDrawerModel("2", LOGOUT, android.R.drawable.ic_lock_power_off));
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The fragment itself receives taps through onDrawerItemSelected.
        recyclerView.setAdapter(new NavDrawerAdapter(items, this));
        return recyclerView;
    }

    @Override
    public void onDrawerItemSelected(NavDrawerModel navDrawerModel) {
        // Entries are matched by title, not id, with the constant first so that a null title gives
        // false.
        if (LOGOUT.equals(navDrawerModel.getTitle())) {
            ApiCallUtils.logout(getActivity());
        } else {
            ((DrawerLayout) getActivity().findViewById(R.id.drawer_layout)).closeDrawers();
        }
    }
}
