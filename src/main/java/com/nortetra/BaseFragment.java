package com.nortetra;

import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

/**
 * Base of the app's screens. A low-level screen shows the back arrow in the toolbar, and a click
 * on a toolbar menu item reaches rightToolbarItemAction.
 */
public class BaseFragment extends Fragment {

    protected Toolbar.OnMenuItemClickListener onToolbarItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            rightToolbarItemAction(item.getItemId());
            return true;
        }
    };

    public boolean isLowLevelFragment() {
        return false;
    }

    /**
     * Clears the toolbar menu; screens with menu items inflate theirs after calling this.
     */
    public void initToolbar() {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).clearToolbarMenu();
        }
    }

    public void rightToolbarItemAction(int item) {
    }

    public String getScreenName() {
        return getClass().getSimpleName();
    }

    @Override
    public void onResume() {
        super.onResume();
        initToolbar();
        if (isLowLevelFragment() && getParentFragment() == null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).openLowLevelFragment();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isLowLevelFragment() && getParentFragment() == null && getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).closeLowLevelFragment();
        }
    }
}
