package com.nortetra;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;

import java.util.List;

/**
 * Shared steps of the screen tests: the top screen, the title, a page of a tab screen, row clicks.
 */
public class Screens {

    public static BaseFragment top(MainActivity main) {
        return main.getTopFragment();
    }

    public static String title(MainActivity main) {
        return String.valueOf(((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
    }

    /** The current page of the start screen's tabs. */
    public static int startTab(MainActivity main) {
        return main.tabStartFragment.getViewPager().getCurrentItem();
    }

    /** The child fragment of that class (first found) under the given one. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T page(Fragment parent, Class<T> type) {
        for (Fragment child : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(child)) {
                return (T) child;
            }
        }
        return null;
    }

    public static List<String> texts(Fragment fragment) {
        return AppTestSupport.texts(fragment.getView());
    }

    public static RecyclerView list(Fragment fragment, int id) {
        return fragment.getView().findViewById(id);
    }

    /** Clicks the view with that id in the row (the row itself for View.NO_ID), then settles. */
    public static void click(RecyclerView list, int position, int id) {
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == View.NO_ID ? row : row.findViewById(id)).performClick();
        AppTestSupport.settle();
    }

    /** The drawer's competitions. */
    public static Menu competitionsMenu(MainActivity main) {
        return main.mNavigationView.getMenu().findItem(R.id.nav_item_competitons_home).getSubMenu();
    }

    public static void drawer(MainActivity main, int itemId) {
        main.mNavigationView.getMenu().performIdentifierAction(itemId, 0);
        AppTestSupport.settle();
    }
}
