package com.nortetra.modules.competiton;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.nortetra.BaseDataFragment;
import com.nortetra.R;

import java.util.List;

/**
 * Pages of a tab screen. Each Tab names its fragment class and arguments; the fragments are built
 * when the pager needs them and can be looked up by position or tab id while they exist.
 */
public class TabAdapter extends FragmentStatePagerAdapter {

    private Context context;
    private List<Tab> tabs;
    private SparseArray<Fragment> fragments = new SparseArray<>();

    public TabAdapter(FragmentManager fm, Context context, List<Tab> tabs) {
        super(fm);
        this.context = context;
        this.tabs = tabs;
    }

    @Override
    public Fragment getItem(int position) {
        Tab tab = tabs.get(position);
        return Fragment.instantiate(context, tab.fragmentClassName, tab.arguments);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        fragments.remove(position);
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).title;
    }

    @Override
    public float getPageWidth(int position) {
        return tabs.get(position).pageWidth;
    }

    public Fragment getFragment(int position) {
        return fragments.get(position);
    }

    public Fragment getFragmentById(String id) {
        for (int i = 0; i < tabs.size(); i++) {
            if (tabs.get(i).id.equals(id)) {
                return getFragment(i);
            }
        }
        return null;
    }

    /**
     * Shows the owner's tabs in the ViewPager and TabLayout of its tab_layout_start view, on tab
     * tabToShow; all pages of up to three tabs stay alive.
     */
    public static ViewPager show(Fragment owner, View view, List<Tab> tabs, int tabToShow) {
        ViewPager viewPager = view.findViewById(R.id.viewpager);
        viewPager.setOffscreenPageLimit(2);
        viewPager.setAdapter(new TabAdapter(owner.getChildFragmentManager(), owner.getContext(), tabs));
        ((TabLayout) view.findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        viewPager.setCurrentItem(tabToShow);
        return viewPager;
    }

    /**
     * Reloads the page at the position, when it is a data page that exists.
     */
    public static void refreshPage(ViewPager viewPager, int position) {
        Fragment page = ((TabAdapter) viewPager.getAdapter()).getFragment(position);
        if (page instanceof BaseDataFragment) {
            ((BaseDataFragment) page).onToolbarRefresh();
        }
    }

    public static class Tab {
        String id;
        String fragmentClassName;
        String title;
        Bundle arguments;
        float pageWidth;

        public Tab(String id, String fragmentClassName, String title) {
            this(id, fragmentClassName, title, null);
        }

        public Tab(String id, String fragmentClassName, String title, Bundle arguments) {
            this(id, fragmentClassName, title, arguments, 1f);
        }

        public Tab(String id, String fragmentClassName, String title, Bundle arguments, float pageWidth) {
            this.id = id;
            this.fragmentClassName = fragmentClassName;
            this.title = title;
            this.arguments = arguments;
            this.pageWidth = pageWidth;
        }
    }
}
