/*
 * Shows the colors of the color_picker integer array as a five-column grid of swatches. When a
 * swatch is picked, the adapter calls onColorSelected here, which passes the color on to the
 * hosting activity if that activity also implements ColorAdapter.ColorListener; otherwise the
 * choice is dropped.
 */
package com.dallavan.keypadlockscreenseries.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dallavan.keypadlockscreenseries.adapter.ColorAdapter;
import com.halloween.lockscreen.R;

public class ColorTabFragment extends BaseTabFragment implements ColorAdapter.ColorListener {
    private static final int SPACING = 20;
    private static final int COLUMN_COUNT = 5;
    RecyclerView recyclerView = null;
    ColorAdapter adapter = null;

    @Override
    public
    @Nullable
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated layout must contain a RecyclerView with id recycle_view, which
        // onViewCreated looks up.
        return inflater.inflate(R.layout.style_tab_fragment, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // The grid shows exactly the entries of this resource array, in order.
        int[] colors = getActivity().getResources().getIntArray(R.array.color_picker);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycle_view);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), COLUMN_COUNT);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new ColorAdapter(getActivity(), colors);
        adapter.setColorListener(this);
        // Gaps between swatches come from ColorAdapter's own decoration, given SPACING of 20.
        recyclerView.addItemDecoration(new ColorAdapter.ColorSpacingDecoration(SPACING));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onColorSelected(int color) {
        // instanceof is also false when getActivity() is null, so no call is made once the
        // fragment is detached.
        if (getActivity() instanceof ColorAdapter.ColorListener) {
            ((ColorAdapter.ColorListener) getActivity()).onColorSelected(color);
        }
    }
}
