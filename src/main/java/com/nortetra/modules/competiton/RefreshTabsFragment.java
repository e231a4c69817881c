package com.nortetra.modules.competiton;

import android.support.v4.view.ViewPager;

import com.nortetra.BaseFragment;
import com.nortetra.MainActivity;
import com.nortetra.R;

/**
 * A tab screen shown above the start screen (back arrow), titled with getTitle(), whose toolbar
 * refresh reloads the page on screen.
 */
public abstract class RefreshTabsFragment extends BaseFragment {

    protected ViewPager viewPager;

    protected abstract String getTitle();

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setTitle(getTitle());
    }

    @Override
    public boolean isLowLevelFragment() {
        return true;
    }

    @Override
    public void initToolbar() {
        super.initToolbar();
        ((MainActivity) getActivity()).inflateToolbarMenu(R.menu.toolbar_menu_refresh, onToolbarItemClickListener);
    }

    @Override
    public void rightToolbarItemAction(int item) {
        TabAdapter.refreshPage(viewPager, viewPager.getCurrentItem());
    }
}
