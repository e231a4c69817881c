/*
 * Builds the start screen as a swipeable set of tabs whose content depends on the device. On
 * tablets, matches and tables share one split tab, and a news tab is added only when news is
 * available. onCreate fills the tab list first, then onCreateView builds the TabAdapter and
 * ViewPager from it, and onViewCreated binds the TabLayout to the pager. Page changes and setTab
 * keep MainActivity's navigation menu in step with the visible tab. Lifecycle and toolbar events
 * are forwarded to the child page fragments, which are looked up by tab id or by pager position.
 */
package com.nortetra.modules.competiton

import android.os.Build
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.nortetra.BaseFragment
import com.nortetra.MainActivity
import com.nortetra.R
import com.nortetra.modules.competition_schedule.CompetitionScheduleFragment
import com.nortetra.modules.competiton.matches.MatchesFragment
import com.nortetra.modules.competiton.news.NewsFragment
import com.nortetra.modules.competiton.tables.TablesFragment
import com.nortetra.utils.Utils
import com.nortetra.utils.manager.DataManager

class TabStartFragment : BaseFragment() {

    /**
     * Assigned in onCreateView, so it stays null before the view exists; setTab then skips moving
     * the pager but can still select a menu item.
     */
    var viewPager: ViewPager? = null
    private var tabLayout: TabLayout? = null

    /**
     * List order fixes page positions. On a phone these are schedule 0, today 1, tables 2 and news
     * 3. On a tablet they are schedule 0, split 1 and news 2. setTab's position mapping relies on
     * this order.
     */
    private val tabFragments = mutableListOf<TabAdapter.Tab>()
    private var tabAdapter: TabAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Cleared so that a repeated onCreate on the same instance does not append duplicate tabs.
        tabFragments.clear()

        val tabSchedule = TabAdapter.Tab(
                "schedule",
                CompetitionScheduleFragment::class.java.name,
                resources.getString(R.string.menu_item_schedule))
        tabFragments.add(tabSchedule)

        // Tablet layout: one split tab replaces the separate matches and tables tabs.
        if (resources.getBoolean(R.bool.isTablet)) {
            // The split fragment receives each pane's class name plus a nested bundle of that
            // pane's own arguments, under left/right keys.
            val splitFragmentExtras = Bundle()
            splitFragmentExtras.putString("leftClassName", MatchesFragment::class.java.name)
            val matchesExtras = Bundle()
            matchesExtras.putInt("competitionId", -1)
            matchesExtras.putBoolean("shouldLoadInitialData", true)
            splitFragmentExtras.putBundle("leftExtras", matchesExtras)
            splitFragmentExtras.putString("rightClassName", TablesFragment::class.java.name)
            val tableExtras = Bundle()
            tableExtras.putInt("competitionId", 4000)
            tableExtras.putBoolean("shouldLoadInitialData", true)
            splitFragmentExtras.putBundle("rightExtras", tableExtras)

            val tab = TabAdapter.Tab(
                    "split",
                    SplitFragment::class.java.name,
                    resources.getString(R.string.competition_tab_matches_and_table),
                    splitFragmentExtras, 1f)
            tabFragments.add(tab)
        } else {
            val tabMatchesExtras = Bundle()
            tabMatchesExtras.putInt("competitionId", -1)
            tabMatchesExtras.putBoolean("shouldLoadInitialData", true)
            val tabMatches = TabAdapter.Tab(
                    "today",
                    MatchesFragment::class.java.name,
                    resources.getString(R.string.competition_tab_matches),
                    tabMatchesExtras)
            tabFragments.add(tabMatches)

            val tabTables = TabAdapter.Tab(
                    "tables",
                    TablesFragment::class.java.name,
                    resources.getString(R.string.competition_tab_tables),
                    Bundle().apply {
                        this.putInt("competitionId", 4000)
                        this.putBoolean("shouldLoadInitialData", true)
                    })
            tabFragments.add(tabTables)
        }

        // check if news are available
        if (DataManager.getInstance().newsAvailable()) {
            val tab = TabAdapter.Tab(
                    "news",
                    NewsFragment::class.java.name,
                    resources.getString(R.string.competition_tab_news))
            tabFragments.add(tab)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.tab_layout_start, null)

        // Get the ViewPager and set it's PagerAdapter so that it can display items
        tabAdapter = TabAdapter(childFragmentManager, context!!, tabFragments)

        val viewp = view.findViewById<ViewPager>(R.id.viewpager)
        // Keeps up to two pages on each side of the current one alive. From position 1 on a phone,
        // pages 0 through 3 all stay created.
        viewp.offscreenPageLimit = 2
        viewp.adapter = tabAdapter
        viewp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

            }

            // Prepares the newly shown page: it sets up its toolbar and highlights its menu item.
            // Tables and news also load their initial data here. The split tab only updates the
            // menu selection.
            override fun onPageSelected(position: Int) {
                val fragment = tabAdapter?.getFragment(position)
                when (fragment) {
                    is MatchesFragment -> {
                        fragment.initToolbar()
                        (activity as MainActivity).selectMenuItem(R.id.nav_item_today)
                    }
                    is TablesFragment -> {
                        fragment.initToolbar()
                        fragment.loadInitialData()
                        (activity as MainActivity).selectMenuItem(R.id.nav_item_tables)
                    }
                    is NewsFragment -> {
                        fragment.initToolbar()
                        fragment.loadInitialData()
                        (activity as MainActivity).selectMenuItem(R.id.nav_item_news)
                    }
                    is CompetitionScheduleFragment -> {
                        fragment.initToolbar()
                        (activity as MainActivity).selectMenuItem(R.id.nav_item_match_schedule)
                    }
                    is SplitFragment -> {
                        (activity as MainActivity).selectMenuItem(R.id.nav_item_today)
                    }
                }
            }

            override fun onPageScrollStateChanged(state: Int) {

            }
        })
        this@TabStartFragment.viewPager = viewp

        // Style the TabLayout; it is bound to the ViewPager in onViewCreated
        val tabLayout = view.findViewById<TabLayout>(R.id.tabs)
        // Elevation is only set from Lollipop on, the API level where the view property exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            tabLayout.elevation = Utils.dpToPx(4).toFloat()
        }
        // Tabs scroll on tablets and on pre-Lollipop devices; elsewhere the TabLayout keeps its
        // default mode.
        if (tabLayout.resources.getBoolean(R.bool.isTablet) || Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            tabLayout.tabMode = TabLayout.MODE_SCROLLABLE
        }
        this@TabStartFragment.tabLayout = tabLayout

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds the tabs once the pager exists; setupWithViewPager takes the tab titles from the
        // adapter.
        viewPager?.apply {
            tabLayout?.setupWithViewPager(this)
        }
    }

    override fun onStart() {
        super.onStart()
        (activity as MainActivity).removeToolbarShadow()
        // The start tab comes from DataManager; setTab ignores -1.
        setTab(DataManager.getInstance().startTab)
        (activity as? MainActivity)?.setTitle(resources.getString(R.string.app_name))
    }

    override fun onStop() {
        // The cast to MainActivity is only attempted while the fragment is still added.
        if (isAdded) {
            (activity as MainActivity).addToolbarShadow()
        }
        super.onStop()
    }

    /**
     * Moves the pager and selects the matching menu item, using the order built in onCreate. For
     * example, pos 2 selects tables on a phone but news on a tablet, where the split tab sits at
     * 1. Positions outside the mapping move the pager without changing the menu.
     */
    fun setTab(pos: Int) {
        if (pos != -1) {
            viewPager?.currentItem = pos

            if (isAdded) {
                if (!resources.getBoolean(R.bool.isTablet)) {
                    when (pos) {
                        0 -> (activity as MainActivity).selectMenuItem(R.id.nav_item_match_schedule)
                        1 -> (activity as MainActivity).selectMenuItem(R.id.nav_item_today)
                        2 -> (activity as MainActivity).selectMenuItem(R.id.nav_item_tables)
                        3 -> (activity as MainActivity).selectMenuItem(R.id.nav_item_news)
                    }
                } else {
                    when (pos) {
                        0 -> (activity as MainActivity).selectMenuItem(R.id.nav_item_match_schedule)
                        1 -> (activity as MainActivity).selectMenuItem(R.id.nav_item_today)
                        2 -> (activity as MainActivity).selectMenuItem(R.id.nav_item_news)
                    }

                }
            }
        }
    }

    /**
     * The ids "today" and "tables" exist only in the phone tab list, so on a tablet these two
     * lookups do not come from this fragment's tabs.
     */
    val matchesFragment: MatchesFragment?
        get() = tabAdapter?.getFragmentById("today") as? MatchesFragment

    val tablesFragment: TablesFragment?
        get() = tabAdapter?.getFragmentById("tables") as? TablesFragment

    val newsFragment: NewsFragment?
        get() = tabAdapter?.getFragmentById("news") as? NewsFragment

    val competitionScheduleFragment: CompetitionScheduleFragment?
        get() = tabAdapter?.getFragmentById("schedule") as? CompetitionScheduleFragment


    /**
     * Only logs visibility changes; no other state is touched.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser) {
            Log.d("TAB FRAGMENT UI VISIBLE", "TAB FRAGMENT UI VISIBLE")
        } else {
            Log.d("TAB FRAGMENT NOTVISIBLE", "TAB FRAGMENT NOT UI VISIBLE")
        }
    }

    /**
     * Child pages are resumed explicitly through the tab-id getters after this fragment's toolbar
     * is set up.
     */
    override fun onResume() {
        super.onResume()
        initToolbar()
        matchesFragment?.onResume()
        tablesFragment?.onResume()
        newsFragment?.onResume()
        competitionScheduleFragment?.onResume()
        (activity as? MainActivity)?.setTitle(resources.getString(R.string.app_name))
    }

    /**
     * Children are paused before this fragment's own super.onPause runs.
     */
    override fun onPause() {
        matchesFragment?.onPause()
        tablesFragment?.onPause()
        newsFragment?.onPause()
        competitionScheduleFragment?.onPause()
        super.onPause()
    }

    override fun rightToolbarItemAction(item: Int) {
        // Dispatches to the page currently shown. News receives the item itself, while matches,
        // tables and schedule just refresh. viewPager!! throws if this is called before
        // onCreateView.
        val fragment = tabAdapter?.getFragment(viewPager!!.currentItem)
        when (fragment) {
            is NewsFragment -> fragment.rightToolbarItemAction(item)
            is MatchesFragment -> fragment.onToolbarRefresh()
            is TablesFragment -> fragment.onToolbarRefresh()
            is CompetitionScheduleFragment -> fragment.onToolbarRefresh()
        }
    }

    override fun initToolbar() {
        super.initToolbar()
        // Any exception from inflating the refresh menu, such as a failed cast when the activity
        // is not a MainActivity, is printed and swallowed, so toolbar setup never propagates an
        // error.
        try {
            (activity as MainActivity).inflateToolbarMenu(R.menu.toolbar_menu_refresh, onToolbarItemClickListener)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Resets the title to the app name; it does nothing when the activity is not a MainActivity.
     */
    fun updateTitle() {
        (activity as? MainActivity)?.setTitle(resources.getString(R.string.app_name))
    }

    /**
     * Scrolling happens only when a matches page is found by the "today" id, which exists only in
     * the phone layout.
     */
    fun executeScrollInMatches() {
        if (matchesFragment != null) {
            matchesFragment!!.executeScroll()
        }
    }

}
