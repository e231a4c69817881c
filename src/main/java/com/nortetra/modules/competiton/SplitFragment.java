/*
 * Shows two child fragments side by side. Each is created by class name from the arguments and
 * placed into the split_left and split_right containers of fragment_split, in one child
 * transaction.
 */
package com.nortetra.modules.competiton;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.nortetra.BaseFragment;
import com.nortetra.R;

/**
 * Shows two fragments side by side (tablets), named by the arguments leftClassName/leftExtras and
 * rightClassName/rightExtras.
 */
public class SplitFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_split, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This runs only on first creation. After a restore, the child fragment manager brings the
        // two children back itself, and replacing them again would rebuild them and lose their
        // state.
        if (savedInstanceState == null) {
            Bundle args = getArguments();
            // Requires arguments holding both class names. The extras bundles become each child's
            // arguments.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.split_left, Fragment.instantiate(getContext(), args.getString("leftClassName"), args.getBundle("leftExtras")))
                    .replace(R.id.split_right, Fragment.instantiate(getContext(), args.getString("rightClassName"), args.getBundle("rightExtras")))
                    .commit();
        }
    }

    /**
     * Overridden with an empty body, so the superclass toolbar setup is not run for this screen.
     */
    @Override
    public void initToolbar() {
    }
}
