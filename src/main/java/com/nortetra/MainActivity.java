/*
 * Runs the app's main screen: a navigation drawer beside one fragment container, whose bottom
 * back-stack entry is a start fragment with swipeable tabs. onCreate fills the drawer from
 * DataManager competitions, puts the start fragment on the back stack, wires toolbar and drawer
 * clicks, and turns notification extras into a first screen to show. The show methods either pop
 * everything above the start fragment and then switch its tab, or push another fragment through
 * showFragment. showFragment uses one key as both tag and back-stack name, so getTopFragment can
 * find the fragment again. currentSelection tracks the checked drawer item across all these paths,
 * while lifecycle methods pair billing binding, usage tracking and update registration.
 */
package com.nortetra;

import android.animation.ValueAnimator;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.format.DateUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.crashlytics.android.Crashlytics;
import com.nortetra.Interfaces.DetailsClosedListener;
import com.nortetra.data.Competition;
import com.nortetra.data.Pushgroup;
import com.nortetra.modules.competition_menu.CompetitionMenuFragment;
import com.nortetra.modules.competition_schedule.CompetitionScheduleFragment;
import com.nortetra.modules.competiton.TabDetailsFragment;
import com.nortetra.modules.competiton.TabFragment;
import com.nortetra.modules.competiton.TabScorersFragment;
import com.nortetra.modules.competiton.TabStartFragment;
import com.nortetra.modules.competiton.details.DetailsFragment;
import com.nortetra.modules.competiton.news.NewsFragment;
import com.nortetra.modules.recommendations.RecommendationsFragment;
import com.nortetra.modules.settings.FavoritesSettingsFragment;
import com.nortetra.modules.settings.IABFragment;
import com.nortetra.modules.settings.LegalNoticeFragment;
import com.nortetra.modules.settings.SettingsDebugFragment;
import com.nortetra.modules.settings.SettingsMenuFragment;
import com.nortetra.modules.settings.SettingsPushgroupFragment;
import com.nortetra.modules.settings.SoundSettingsFragment;
import com.nortetra.modules.settings.SupportFragment;
import com.nortetra.modules.settings.faq.FAQAnswerFragment;
import com.nortetra.modules.settings.faq.FAQFragment;
import com.nortetra.utils.Utils;
import com.nortetra.utils.manager.DataManager;
import com.nortetra.utils.manager.IABManager;
import com.nortetra.utils.manager.SettingsManager;
import com.google.gson.Gson;

import java.util.List;
import java.util.Locale;

import me.pushy.sdk.Pushy;

import net.hockeyapp.android.Tracking;
import net.hockeyapp.android.UpdateManager;

public class MainActivity extends AppCompatActivity {

    /**
     * Log tag for lifecycle messages and push registration failures.
     */
    private static String TAG = "MainActivity";

    /**
     * Assigned in onCreate before the first transaction; every show method and getTopFragment read
     * it, so none of them can run before onCreate has set it.
     */
    FragmentManager mFragmentManager;
    DrawerLayout mDrawerLayout;
    ActionBarDrawerToggle mDrawerToggle;
    public NavigationView mNavigationView;

    /**
     * True only between onResume and onPause; onBackPressed leaves the back stack alone while it
     * is false.
     */
    boolean isActivityOpened;

    /**
     * Created once in onCreate and kept as the bottom back-stack entry. The tab-switching methods
     * call setTab, updateTitle and getViewPager on this reference directly instead of looking it
     * up in the fragment manager.
     */
    TabStartFragment tabStartFragment;

    /**
     * The drawer item shown as checked; it starts as the match schedule item and is swapped
     * through selectMenuItem, which unchecks the old item first.
     */
    private MenuItem currentSelection;

    private Toolbar toolbar;

    Spinner mSpinner;

    /**
     * A single listener slot; setting a new one replaces the previous one, and null is accepted.
     */
    private DetailsClosedListener detailsClosedListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        //If portrait is not enforced, orientation is allowed to be changed
        if (!getResources().getBoolean(R.bool.portrait_only)) {
            // Without this call the orientation set for the activity elsewhere stays in force, so
            // only devices whose resources allow it may rotate.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        // Enable animated window transitions if supported
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // requestFeature must run before any content is added to the window, which is why this
            // block comes before super.onCreate and setContentView.
            getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        }

        // Applies to API 20 and up, so KitKat itself keeps an opaque status bar.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_main);

        // Both views come from activity_main, so these lookups must follow setContentView or they
        // return null.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        mNavigationView = (NavigationView) findViewById(R.id.navigation_view);

        // Navigation view
        mNavigationView.setItemIconTintList(null);
        // Icon tinting is switched off first, so the flag drawables added below keep their own
        // colors.
        mNavigationView.inflateMenu(R.menu.drawer_menu);

        ColorFilter cFilter = new PorterDuffColorFilter(ContextCompat.getColor(this, R.color.text_light), PorterDuff.Mode.MULTIPLY);

        Menu menu = mNavigationView.getMenu();
        // Each competition is added to this submenu with its competition id as item id and
        // nav_item_competitons_home as group id; the drawer listener relies on that group id to
        // route a tap to showCompetitonFragment.
        Menu subMenuCompetitonsHome = menu.findItem(R.id.nav_item_competitons_home).getSubMenu();

        //Hide tables if this device is tablet & change matches text
        if (getResources().getBoolean(R.bool.isTablet)) {
            // Tablets show tables inside the today screen, which is why the tab indices in
            // showTablesFragment and showNewsFragmentWithNewsId are one lower on tablets.
            menu.findItem(R.id.nav_item_tables).setVisible(false);
            menu.findItem(R.id.nav_item_today).setTitle(R.string.competition_tab_matches_and_table);
        }

        for (Competition comp : DataManager.getInstance().getCompetitions()) {
            MenuItem item = subMenuCompetitonsHome.add(R.id.nav_item_competitons_home, comp.getId(), 0, comp.getName());

            // Only the first two letters of the lower-cased flag code are used to look up the
            // drawable; Locale.ENGLISH keeps lower-casing independent of the device language.
            String flag = comp.getFlag().toLowerCase(Locale.ENGLISH).substring(0, 2);
            try {
                //A competition without a matching flag drawable throws here.
                item.setIcon(ContextCompat.getDrawable(this, Utils.getDrawableRessourceID(flag)));
            } catch (Exception e) {
                // A missing icon is only printed; the menu item stays in the drawer without an
                // icon.
                e.printStackTrace();
            }
        }

        // The home header falls back to the localized string and is replaced by the default push
        // group's name when DataManager has one.
        String homeHeader = getResources().getString(R.string.menu_header_competitions);
        Pushgroup defaultPushgroup = DataManager.getInstance().getDefaultPushGroup();
        if (defaultPushgroup != null) {
            homeHeader = defaultPushgroup.getName();
        }
        menu.findItem(R.id.nav_item_competitons_home).setTitle(homeHeader);
        menu.findItem(R.id.nav_item_competitons_euro).setTitle(R.string.menu_header_competitions_euro);

        // The news item is made visible only when news is available and the menu actually holds
        // that item, so findItem never returns null at the setVisible call.
        if (DataManager.getInstance().newsAvailable() && menu.findItem(R.id.nav_item_news) != null) {
            menu.findItem(R.id.nav_item_news).setVisible(true);
        }

        //Select fixture item per default
        currentSelection = menu.findItem(R.id.nav_item_match_schedule);
        // The item must be made checkable before setChecked can show it as selected;
        // selectMenuItem repeats the same two steps.
        currentSelection.setCheckable(true);
        currentSelection.setChecked(true);

        // Get fragment manager
        mFragmentManager = getSupportFragmentManager();

        // Start first fragment: fixture
        tabStartFragment = new TabStartFragment();
        // The start fragment is stored under the schedule fragment's class name as both tag and
        // back-stack name. The pop loops in the show methods and showFragment keep entries with
        // that name, so renaming it changes which entries survive.
        mFragmentManager.beginTransaction()
                .replace(R.id.containerView, tabStartFragment, CompetitionScheduleFragment.class.getName())
                .addToBackStack(CompetitionScheduleFragment.class.getName())
                .commit();
        // After a pop, the screen on top again takes back its toolbar items and title, as on resume.
        mFragmentManager.addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            // Back-stack size seen at the previous change; it starts at 0, so the first commit
            // counts as growth and calls nothing.
            private int count;

            @Override
            public void onBackStackChanged() {
                BaseFragment topFragment = getTopFragment();
                // Only a shrinking stack, meaning a pop, triggers the call; for example going from
                // 3 entries to 2 calls onResume on the new top fragment, while going from 2 to 3
                // does not.
                if (mFragmentManager.getBackStackEntryCount() < count && topFragment != null && topFragment.isResumed()) {
                    topFragment.onResume();
                }
                count = mFragmentManager.getBackStackEntryCount();
            }
        });

        toolbar = (Toolbar) findViewById(R.id.toolbar);

        // Both description strings are app_name; the toggle draws the hamburger and arrow icon on
        // the toolbar.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.app_name, R.string.app_name);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseFragment topFragment = getTopFragment();

                // Low-level fragments show a back arrow, so the toolbar icon pops one entry; any
                // other top fragment, including a null result, makes it toggle the drawer.
                if (topFragment != null && topFragment.isLowLevelFragment()) {
                    try {
                        // popBackStack throws IllegalStateException once the activity state has
                        // been saved; that case is reported to Crashlytics instead of crashing.
                        mFragmentManager.popBackStack();
                        // The start fragment's pager can be null when its view is not present, so
                        // the title is refreshed only when the pager exists.
                        if (tabStartFragment.getViewPager() != null) {
                            tabStartFragment.updateTitle();
                        }

                    } catch (IllegalStateException exception) {
                        Crashlytics.logException(exception);
                    }
                } else {
                    try {
                        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                            mDrawerLayout.closeDrawer(Gravity.LEFT);
                        } else {
                            mDrawerLayout.openDrawer(Gravity.LEFT);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        // The toolbar starts flat; addToolbarShadow raises it for the plain details screen.
        removeToolbarShadow();

        // As a drawer listener the toggle moves its icon with the drawer; openLowLevelFragment
        // removes it and closeLowLevelFragment adds it back.
        mDrawerLayout.addDrawerListener(mDrawerToggle);

        mDrawerToggle.syncState();

        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(final MenuItem menuItem) {
                try {
                    // currentSelection is unchecked at once, and the branches below check the new
                    // item themselves; competition and scorers taps leave no drawer item checked
                    // by this path.
                    currentSelection.setChecked(false);
                } catch (Exception e) {
                }
                // The drawers close first, and the chosen screen is opened 300 ms later by the
                // posted runnable.
                mDrawerLayout.closeDrawers();
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This check is a separate if, not part of the else-if chain below; its id
                        // matches none of the other branches, so only one screen opens per tap.
                        if (menuItem.getItemId() == R.id.nav_item_match_schedule) {
                            menuItem.setChecked(true);
                            showCompetitionScheduleFragment();
                        }
                        if (menuItem.getItemId() == R.id.nav_item_tables) {
                            menuItem.setChecked(true);
                            showTablesFragment();
                        } else if (menuItem.getItemId() == R.id.nav_item_news) {
                            menuItem.setChecked(true);
                            showNewsFragment();
                        } else if (menuItem.getItemId() == R.id.nav_item_today) {
                            menuItem.setChecked(true);
                            showTodayFragment(false);
                        } else if (menuItem.getItemId() == R.id.nav_item_settings) {
                            menuItem.setChecked(true);
                            showSettingsMenuFragment();
                        } else if (menuItem.getGroupId() == R.id.nav_item_competitons_home) {
                            // Competition items carry their competition id as item id; negative
                            // ids open nothing.
                            if (menuItem.getItemId() >= 0) {
                                showCompetitonFragment(menuItem.getItemId(), -1, -1);
                            }
                        } else if (menuItem.getGroupId() == R.id.nav_item_competitons_euro) {
                            if (menuItem.getItemId() >= 0) {
                                showCompetitonFragment(menuItem.getItemId(), -1, -1);
                            }
                        } else if (menuItem.getItemId() == R.id.nav_item_scorers) {
                            showScorersFragment(DataManager.getInstance().getScorerTab());
                        } else if (menuItem.getItemId() == R.id.nav_item_all_competitions) {
                            // The full competition list replaces the current screen after popping
                            // entries above the start fragment, following the rules in
                            // showFragment.
                            selectMenuItem(menuItem);
                            showFragment(new CompetitionMenuFragment(), CompetitionMenuFragment.class.getName(), null, true, true);
                        }
                    }
                }, 300);
                // Returning false stops NavigationView from checking the item itself; checking is
                // done by hand through setChecked and selectMenuItem.
                return false;
            }
        });
        Handler handler = new Handler();
        // Posting with zero delay runs the sync on the main looper after onCreate has returned,
        // not inside it.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                syncUserAndIcons();
            }
        }, 0);

        // IABManager gets the activity as its context before the service connection can call into
        // it.
        IABManager.getInstance().setContext(this);
        bindIABService();

        //Handling push notification clicks here
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                if (extras.containsKey("competitionId")) {
                    extras.getBoolean("showTable", false);
                    extras.getBoolean("showNews", false);
                    // isPush true makes the today tab scroll its match list once the delayed tab
                    // switch has run; a match detail, if requested, is pushed on top afterwards.
                    showTodayFragment(true);
                    if (extras.containsKey("matchId")) {
                        boolean hasLineup = false;
                        boolean hasStats = false;
                        if (extras.containsKey("hasLineup")) {
                            hasLineup = true;
                        }
                        if (extras.containsKey("hasStats")) {
                            hasStats = true;
                        }

                        // For example show_stats with both hasLineup and hasStats gives tab 2,
                        // while show_stats with only hasStats gives tab 1; show_lineup without
                        // both flags, or no tab key, stays on tab 0.
                        int tabToShow = 0;
                        //the tab index depends on which of the tabs exist.

                        if (extras.containsKey("show_lineup") && hasLineup && hasStats) {
                            tabToShow = 1;
                        } else if (extras.containsKey("show_stats") && hasLineup && hasStats) {
                            tabToShow = 2;
                        } else if (extras.containsKey("show_stats") && hasStats && !hasLineup) {
                            tabToShow = 1;
                        }

                        // Missing competitionId or matchId values read as 0 from the bundle.
                        showDetailsFragment(extras.getInt("competitionId"), extras.getInt("matchId"), hasStats, hasLineup, tabToShow);
                    }
                } else if (extras.containsKey("recommendations")) {
                    showRecommendationsFragment();
                } else if (extras.containsKey("settingsId")) {
                    showSettingsMenuFragment();
                    // The settings menu replaces the current screen first, and the push group
                    // screen is then pushed above it, so back returns to the settings menu.
                    showSettingsPushgroupFragment(extras.getInt("settingsId"));
                } else if (extras.containsKey("newsId") && DataManager.getInstance().newsAvailable()) {
                    // A newsId of -1 or lower is never assigned to the news fragment, so only the
                    // news list is opened.
                    int newsId = extras.getInt("newsId", -1);
                    showNewsFragmentWithNewsId(newsId);
                } else if (extras.containsKey("newApp")) {
                    String newAppUrl = extras.getString("newApp", "");
                    // Both null and the empty default are skipped, so only a non-empty URL is
                    // opened.
                    if (newAppUrl != null && !newAppUrl.equals("")) {
                        Utils.openExternalUrl(newAppUrl);
                    }
                } else if (extras.containsKey("scorers")) {
                    showScorersFragment(0);
                } else if (extras.containsKey("scorers_special")) {
                    showScorersFragment(1);
                } else if (extras.containsKey("show_schedule")) {
                    showCompetitionScheduleFragment();
                } else if (extras.containsKey("show_group")) {
                    showCompetitionScheduleFragment();
                    // Only group numbers from 1 to 8 open a group; anything else leaves just the
                    // schedule showing.
                    if (extras.containsKey("groupNr") && extras.getInt("groupNr") > 0 && extras.getInt("groupNr") < 9) {
                        int tabToShow = 0;
                        if (extras.containsKey("showTable")) {
                            tabToShow = 1;
                        }
                        // Uses the six-argument overload with an empty title, so the page title is
                        // derived from the group number; showTable selects tab 1 instead of tab 0.
                        showCompetitonFragment(4000, extras.getInt("groupNr"), -1, tabToShow, false, "");
                    }
                } else if (extras.containsKey("show_final_round")) {
                    showCompetitionScheduleFragment();
                    // Only round numbers from 4 to 8 are accepted, the same range for which the
                    // title overload derives a final-round name.
                    if (extras.containsKey("roundNr") && extras.getInt("roundNr") > 3 && extras.getInt("roundNr") < 9) {
                        showCompetitonFragment(4000, -1, extras.getInt("roundNr"), 1, true, "");
                    }
                } else if (extras.containsKey("show_all_tables")) {
                    showTablesFragment();
                }
            }
        }

        // Registers for update checks once per creation; onPause and onDestroy both unregister.
        checkForUpdates();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu){
        // Returns true without inflating, so the activity's own options menu stays empty; toolbar
        // items come from inflateToolbarMenu.
        return true;
    }

    //Overriding this method is needed to add functionality to the menu button.
    @Override
    public boolean onKeyDown(int keycode, KeyEvent e) {
        boolean retval;
        switch(keycode) {
            // The hardware menu key toggles the drawer and consumes the event; every other key
            // goes to the default handling.
            case KeyEvent.KEYCODE_MENU:
                if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                } else {
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                }

                retval = true;
                break;
            default:
                retval = super.onKeyDown(keycode, e);
                break;
        }

        return retval;
    }

    protected void setMenuBackground(){
        getLayoutInflater().setFactory(new LayoutInflater.Factory() {
            @Override
            public View onCreateView(String name, Context context, AttributeSet attrs) {

                // Only this internal menu item view is built here; returning null for any other
                // name lets normal inflation proceed.
                if ( name.equalsIgnoreCase( "com.android.internal.view.menu.IconMenuItemView" ) ) {
                    try {
                        final View view = getLayoutInflater().createView( name, null, attrs );
                        // The background is applied in a posted runnable so it is set after the default one.
                        new Handler().post(new Runnable() {
                            public void run () {
                                // sets the background color
                                view.setBackgroundResource( R.color.white );

                                ((TextView) view).setTextColor(Color.BLACK);
                            }
                        } );
                        return view;
                    }
                    catch ( InflateException e ) {
                        // When creation fails, the method falls through to return null, which
                        // leaves the view to default inflation.
                        e.printStackTrace();
                    }
                    catch ( ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        });
    }

    @Override
    protected void onDestroy() {
        try {
            // Unbinding is guarded, so an error while unbinding cannot stop super.onDestroy from
            // running.
            unbindIABService();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
        unregisterManagers();
    }

    public void setTitle(String title) {
        // toolbar is set only after setContentView in onCreate; a call before that is ignored.
        if (toolbar != null) {
            toolbar.setTitle(title);
        }
    }

    @Override
    public void onBackPressed() {
        // An open drawer absorbs the back press; the fragment stack is only touched once it is
        // closed.
        if (mDrawerLayout.isDrawerOpen(GravityCompat.START)) {
            mDrawerLayout.closeDrawer(Gravity.LEFT);
        } else if(isActivityOpened){
            int count = mFragmentManager.getBackStackEntryCount();

            // With one entry left, only the start fragment remains, so back finishes the activity
            // instead of emptying the container.
            if (count <= 1) {
                finish();
            } else {
                mFragmentManager.popBackStack();
                // count is read before the pop, so 2 means only the start fragment will remain;
                // the drawer selection is then synced to the pager's tab (0 schedule, 1 today, 2
                // tables, any other tab news).
                if (count == 2 && tabStartFragment.getClass().getName().equals(TabStartFragment.class.getName())) {

                    if (tabStartFragment.getViewPager() != null) {
                        tabStartFragment.updateTitle();

                        if (tabStartFragment.getViewPager().getCurrentItem() == 0) {
                            selectMenuItem(mNavigationView.getMenu().findItem(R.id.nav_item_match_schedule));
                        } else if (tabStartFragment.getViewPager().getCurrentItem() == 1) {
                            selectMenuItem(mNavigationView.getMenu().findItem(R.id.nav_item_today));
                        } else if (tabStartFragment.getViewPager().getCurrentItem() == 2) {
                            selectMenuItem(mNavigationView.getMenu().findItem(R.id.nav_item_tables));
                        } else {
                            selectMenuItem(mNavigationView.getMenu().findItem(R.id.nav_item_news));
                        }
                    }
                }
            }
        }
    }

    public void openLowLevelFragment() {

        // Runs the toggle icon from hamburger (0) to arrow (1) and detaches it from the drawer, so
        // dragging the drawer no longer moves the icon while a low-level fragment is shown.
        animateArrow(0.0f,1.0f);
        mDrawerLayout.removeDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
    }

    public void closeLowLevelFragment() {
        // Reverses openLowLevelFragment: the arrow goes back to the hamburger and the toggle
        // follows the drawer again.
        animateArrow(1.0f,0.0f);
        mDrawerLayout.addDrawerListener(mDrawerToggle);
        mDrawerToggle.syncState();
    }

    public void animateArrow(float start, float end) {

        // Each animation frame passes its value to onDrawerSlide as if the drawer were at that
        // offset; this draws the icon morph without moving the drawer itself, over 250 ms with
        // ease-in-out timing.
        ValueAnimator anim = ValueAnimator.ofFloat(start,end);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                float slideOffset = (Float) valueAnimator.getAnimatedValue();
                mDrawerToggle.onDrawerSlide(mDrawerLayout, slideOffset);
            }
        });

        anim.setInterpolator(new AccelerateDecelerateInterpolator());
        anim.setDuration(250);
        anim.start();
    }

    public BaseFragment getTopFragment() {

        BaseFragment fragment;
        try {
            // The top entry's name is used as a fragment tag, which works because showFragment and
            // the start fragment use the same string for both. An empty stack makes the index -1
            // and throws, and a fragment that is not a BaseFragment fails the cast; both cases
            // return null.
            FragmentManager.BackStackEntry backEntry=mFragmentManager.getBackStackEntryAt(mFragmentManager.getBackStackEntryCount()-1);
            fragment = (BaseFragment) mFragmentManager.findFragmentByTag(backEntry.getName());
        } catch (Exception e) {
            e.printStackTrace();
            fragment = null;
        }

        return fragment;
    }

    public void showFragment(Fragment fragment, String key, Bundle arg, boolean replace, boolean popBackStack) {

        // popBackStack only queues a pop, so the entry count stays the same during this loop and
        // each queued call removes one entry from the top later. The commit below is queued after
        // these pops.
        if (popBackStack) {
            int count = mFragmentManager.getBackStackEntryCount();

            // Index 0 is never visited, so the bottom start fragment is kept.
            for (int i=count-1; i>0; i--) {
                String name = mFragmentManager.getBackStackEntryAt(i).getName();

                // Entries named after the schedule fragment are skipped. A competition menu entry
                // is skipped only while the stack holds exactly 2 entries; for example start plus
                // competition menu gives no pops, while start, competition menu and a competition
                // screen gives 2 pops.
                if (!name.equals(CompetitionScheduleFragment.class.getName()) && ( !name.equals(CompetitionMenuFragment.class.getName()) || mFragmentManager.getBackStackEntryCount() != 2) ) {
                    Log.d("MainActivity", "MainActivity has popped Fragment: " + mFragmentManager.getBackStackEntryAt(i).getName());
                    try {
                        mFragmentManager.popBackStack();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // With a null arg any arguments already set on the fragment are kept, which showGoalAlerts
        // and showFAQAnswerFragment rely on.
        if (arg != null) {
            fragment.setArguments(arg);
        }

        try {
            FragmentTransaction fragmentTransaction = mFragmentManager.beginTransaction();
            // replace removes the fragments in the container before adding this one, and add
            // stacks it above them; either way the key becomes both tag and back-stack name.
            if (replace == true) {
                fragmentTransaction.replace(R.id.containerView, fragment, key);
            } else {
                fragmentTransaction.add(R.id.containerView, fragment, key);
            }
            // Commit failures, such as committing after the state is saved, are printed and
            // dropped, so the screen simply does not change.
            fragmentTransaction.addToBackStack(key)
                    .commit();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showTablesFragment(){
        selectMenuItem(mNavigationView.getMenu().findItem(R.id.nav_item_tables));
        // The title is refreshed before the tab changes, from whatever tab the start fragment
        // shows at that moment.
        tabStartFragment.updateTitle();
        int count = mFragmentManager.getBackStackEntryCount();

        // Pops everything above the start fragment except entries named after the schedule
        // fragment; the queued pops run before the tab switch posted 100 ms later.
        for (int i=count-1; i>0; i--) {
            String name = mFragmentManager.getBackStackEntryAt(i).getName();

            if (!name.equals(CompetitionScheduleFragment.class.getName())) {
                Log.d("MainActivity", "MainActavity has poped Fragment: " + mFragmentManager.getBackStackEntryAt(i).getName());
                mFragmentManager.popBackStack();
            }
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The tables tab is index 1 on tablets and 2 on phones, matching the drawer, which
                // hides tables on tablets.
                if (getResources().getBoolean(R.bool.isTablet)) {
                    tabStartFragment.setTab(1);
                } else {
                    tabStartFragment.setTab(2);
                }
            }
        }, 100);
    }

    public void showCompetitionScheduleFragment() {
        selectMenuItem(mNavigationView.getMenu().findItem(R.id.nav_item_match_schedule));
        tabStartFragment.updateTitle();
        int count = mFragmentManager.getBackStackEntryCount();

        for (int i=count-1; i>0; i--) {
            String name = mFragmentManager.getBackStackEntryAt(i).getName();

            if (!name.equals(CompetitionScheduleFragment.class.getName())) {
                Log.d("MainActivity", "MainActavity has poped Fragment: " + mFragmentManager.getBackStackEntryAt(i).getName());
                mFragmentManager.popBackStack();
            }
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Tab 0 is the schedule on both phones and tablets.
                tabStartFragment.setTab(0);
            }
        }, 100);
    }

    public void showNewsFragment(){
        // -1 opens the news tab without asking for a particular article.
        showNewsFragmentWithNewsId(-1);
    }

    public void showTodayFragment(final Boolean isPush) {
        selectMenuItem(mNavigationView.getMenu().findItem(R.id.nav_item_today));
        tabStartFragment.updateTitle();
        int count = mFragmentManager.getBackStackEntryCount();

        for (int i = count - 1; i > 0; i--) {
            String name = mFragmentManager.getBackStackEntryAt(i).getName();

            if (!name.equals(CompetitionScheduleFragment.class.getName())) {
                Log.d("MainActivity", "MainActavity has poped Fragment: " + mFragmentManager.getBackStackEntryAt(i).getName());
                mFragmentManager.popBackStack();
            }
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                tabStartFragment.setTab(1);
                // Only a notification start passes true, which scrolls the matches list after the
                // tab switch.
                if (isPush) {
                    tabStartFragment.executeScrollInMatches();
                }
            }
        }, 100);
    }

    /**
     * Tab switching waits 100 ms for the pops. The news fragment is reached after 500 ms, and
     * newsId is assigned after its load has been started (or while one is on the way), so the
     * answer opens the article.
     */
    public void showNewsFragmentWithNewsId(final int newsId) {
        selectMenuItem(mNavigationView.getMenu().findItem(R.id.nav_item_news));
        int count = mFragmentManager.getBackStackEntryCount();

        for (int i=count-1; i>0; i--) {
            String name = mFragmentManager.getBackStackEntryAt(i).getName();

            if (!name.equals(CompetitionScheduleFragment.class.getName())) {
                Log.d("MainActivity", "MainActivity has popped Fragment: " + mFragmentManager.getBackStackEntryAt(i).getName());
                mFragmentManager.popBackStack();
            }
        }
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // News is tab 2 on tablets and 3 on phones, one after tables when it exists.
                if (getResources().getBoolean(R.bool.isTablet)) {
                    tabStartFragment.setTab(2);
                } else {
                    tabStartFragment.setTab(3);
                }
            }
        }, 100);
        Handler handler2 = new Handler();
        handler2.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 500 ms after the call, after the 100 ms tab switch; a null news fragment
                // skips the reload and the article id.
                NewsFragment fragment = tabStartFragment.getNewsFragment();
                if (fragment != null) {
                    //Reload the news list, unless its request is still on the way: that answer opens newsId
                    if (fragment.status != BaseDataFragment.LOADING) {
                        fragment.reloadDataFull();
                    }
                    fragment.loadInitialData();
                    // Only positive ids are stored; 0 and -1 leave the fragment's newsId
                    // unchanged.
                    if (newsId > 0) {
                        fragment.newsId = newsId;
                    }
                }
            }
        }, 500);
    }

    /**
     * Opens a competition by replacing the current screen after the pops in showFragment; groupId
     * and tabToShow go into the arguments, and an unknown competition id does nothing.
     */
    public void showCompetitonFragment(int competitionId, int groupId, int tabToShow){

        // The drawer is left without a checked item, since competitions are not kept as
        // currentSelection.
        currentSelection.setChecked(false);

        Competition competition = DataManager.getInstance().getCompetition(competitionId);
        if (competition != null) {
            TabFragment comFragment = new TabFragment();
            Bundle arg = new Bundle();
            arg.putInt("competitionId", competitionId);
            arg.putInt("tabToShow", tabToShow);
            arg.putInt("groupId", groupId);

            showFragment(comFragment, TabFragment.class.getName(), arg, true, true);
        }

    }

    /**
     * Unlike the three-argument overload, this one adds the competition screen above the current
     * one without popping, so back returns to the previous screen.
     */
    public void showCompetitonFragment(int competitionId, int groupId, int roundId, int tabToShow, Boolean forFinalRounds, String title){

        currentSelection.setChecked(false);

        Competition competition = DataManager.getInstance().getCompetition(competitionId);
        if (competition != null) {

            String pageTitle = "";
            // The title is derived only when none is given: a group id from 0 upward wins over the
            // round, a round above 3 is used next, and otherwise the given title stands. For
            // example groupId 3 with an empty title uses getGroupNameForNumber(3), while groupId
            // -1 and roundId 2 keep the empty title.
            if (groupId > -1 && title.equals("")) {
                pageTitle = Utils.getGroupNameForNumber(groupId);
            } else if (roundId > 3 && title.equals("")) {
                pageTitle = Utils.getFinalRoundNameForNumber(roundId);
            } else {
                pageTitle = title;
            }
            TabFragment comFragment = new TabFragment();
            Bundle arg = new Bundle();
            arg.putInt("competitionId", competitionId);
            arg.putInt("groupId", groupId);
            arg.putInt("tabToShow", tabToShow);
            arg.putBoolean("forFinalRounds", forFinalRounds);
            arg.putInt("roundId", roundId);
            arg.putString("title", pageTitle);

            showFragment(comFragment, TabFragment.class.getName(), arg, false, false);
        }

    }

    /**
     * Passes -1 for status and both scores, so none of them is put into the arguments.
     */
    public void showDetailsFragment(int competitionId, int matchId, boolean hasStats, boolean hasLineup, int tabToShow) {
        showDetailsFragment(competitionId, matchId, -1, -1, -1, hasStats, hasLineup, tabToShow);
    }

    public void showDetailsFragment(int competitionId, int matchId, int matchStatus, int goalsTeam1, int goalsTeam2, boolean hasStats, boolean hasLineup, int tabToShow) {

        Bundle arg = new Bundle();
        arg.putInt("competitionId", competitionId);
        arg.putInt("matchId", matchId);
        // Negative values stand for unknown and are left out of the bundle, so the fragment sees
        // their keys as absent.
        if (matchStatus >= 0) {
            arg.putInt("matchStatus", matchStatus);
        }
        if (goalsTeam1 >= 0) {
            arg.putInt("goalsTeam1", goalsTeam1);
        }
        if (goalsTeam2 >= 0) {
            arg.putInt("goalsTeam2", goalsTeam2);
        }

        // A match with neither lineup nor stats gets the plain details fragment, told to load its
        // own data, with a raised toolbar; otherwise the tabbed details fragment gets both flags
        // and the starting tab.
        if (hasLineup == false && hasStats == false) {
            arg.putBoolean("shouldLoadInitialData", true);
            showFragment(new DetailsFragment(), DetailsFragment.class.getName(), arg, false, false);
            addToolbarShadow();
        } else {
            arg.putBoolean("hasStats", hasStats);
            arg.putBoolean("hasLineup", hasLineup);
            arg.putInt("tabToShow", tabToShow);

            showFragment(new TabDetailsFragment(), TabDetailsFragment.class.getName(), arg, false, false);
        }
    }

    public void showSettingsMenuFragment() {
        selectMenuItem(mNavigationView.getMenu().findItem(R.id.nav_item_settings));
        // The settings menu replaces the current screen after popping entries above the start
        // fragment.
        showFragment(new SettingsMenuFragment(), SettingsMenuFragment.class.getName(), null, true, true);
    }

    public void showSettingsPushgroupFragment(int pushgroupId) {
        Bundle arg = new Bundle();
        arg.putInt("pushgroupId", pushgroupId);
        // The push group screen replaces the container but keeps the stack, so back returns to the
        // screen below it.
        showFragment(new SettingsPushgroupFragment(), SettingsPushgroupFragment.class.getName(), arg, true, false);
    }

    public void showLegalNoticeFragment() {
        showFragment(new LegalNoticeFragment(), LegalNoticeFragment.class.getName(), null, true, false);
    }

    public void showSettingsDebugFragment() {
        showFragment(new SettingsDebugFragment(), SettingsDebugFragment.class.getName(), null, true, false);
    }

    public void showFAQFragment(){
        showFragment(new FAQFragment(), FAQFragment.class.getName(), null, true, false);
    }

    public void showFAQAnswerFragment(String answer) {
        Bundle bundle = new Bundle();
        bundle.putString("answer", answer);
        FAQAnswerFragment answerFragment = new FAQAnswerFragment();
        // Arguments are set here and null is passed to showFragment, so they are not overwritten;
        // the entry is stored under the FAQ fragment's class name.
        answerFragment.setArguments(bundle);
        showFragment(answerFragment, FAQFragment.class.getName(), null, true, false);
    }

    public void showSupportFragment() {
        showFragment(new SupportFragment(), SupportFragment.class.getName(), null, true, false);

    }

    public void showIABFragment() {
        showFragment(new IABFragment(), IABFragment.class.getName(), null, true, false);
    }

    public void showFavoritesSettingsFragment(){
        showFragment(new FavoritesSettingsFragment(), FavoritesSettingsFragment.class.getName(), null, true, false);
    }

    public void showSoundSettingsFragment() {
        showFragment(new SoundSettingsFragment(), SoundSettingsFragment.class.getName(), null, true, false);
    }

    public void showRecommendationsFragment() {
        // Opens recommendations after popping entries above the start fragment, like the drawer
        // entries.
        showFragment(new RecommendationsFragment(), RecommendationsFragment.class.getName(), null, true, true);
    }

    public void showScorersFragment(int tabToShow) {
        selectMenuItem(mNavigationView.getMenu().findItem(R.id.nav_item_scorers));
        Bundle arg = new Bundle();
        // The scorers screen is always opened for competition 4000; tabToShow picks the tab, 0 for
        // the scorers key and 1 for scorers_special.
        arg.putInt("competitionId", 4000);
        arg.putInt("tabToShow", tabToShow);
        showFragment(new TabScorersFragment(), TabScorersFragment.class.getName(), arg, true, false);
    }

    public void clearToolbarMenu() {
        // Clears the toolbar's items and removes its click listener; the menu item click listener
        // set by inflateToolbarMenu is not touched.
        toolbar.getMenu().clear();
        toolbar.setOnClickListener(null);
    }

    public void inflateToolbarMenu(int menuId, Toolbar.OnMenuItemClickListener onClickListener) {
        // inflateMenu adds to the items already there, so call clearToolbarMenu first to replace
        // them.
        toolbar.inflateMenu(menuId);
        toolbar.setOnMenuItemClickListener(onClickListener);
    }

    public void addToolbarShadow() {
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Elevation exists only on API 21 and up, so older devices keep a flat toolbar.
            toolbar.setElevation(Utils.dpToPx(6));
        }
    }

    public void removeToolbarShadow(){
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Any exception here is dropped, so a missing shadow never stops onCreate.
                toolbar.setElevation(Utils.dpToPx(0));
            }
        } catch (Exception e){
        }
    }

    public void selectMenuItem(MenuItem newItem) {
        // Unchecks the previous item before switching, so at most one item is checked through this
        // path; a null item leaves nothing checked.
        if (currentSelection != null) {
            currentSelection.setChecked(false);
        }
        currentSelection = newItem;
        if (currentSelection != null) {
            currentSelection.setCheckable(true);
            currentSelection.setChecked(true);
        }
    }

    public void selectMenuItem(int resource) {
        if (currentSelection != null) {
            currentSelection.setChecked(false);
        }
        // Same as the MenuItem overload, but looks up the item by id; an unknown id makes
        // currentSelection null.
        currentSelection = mNavigationView.getMenu().findItem(resource);
        if (currentSelection != null) {
            currentSelection.setCheckable(true);
            currentSelection.setChecked(true);
        }
    }

    public void syncUserAndIcons() {
        // Registration runs on a background task while icon syncing starts on the calling thread;
        // the sync time is stored right away, not when the sync succeeds.
        if (shouldSyncUserAndIcons()) {
            new RegisterForPushNotificationsAsync().execute();
            DataManager.getInstance().syncTeamIcons(this);
            Utils.setLastActionTime("lastUserSync", System.currentTimeMillis(), this);
        }
    }

    public boolean shouldSyncUserAndIcons() {
        //Tokens starting with ID_ or APA are not valid, so they always trigger a sync. Otherwise sync at most once a day.
        if (Utils.getNotificationDeviceToken(this).startsWith("ID_") || Utils.getNotificationDeviceToken(this).startsWith("APA")) {
            Log.d("UTILS", "UTILS: shouldSyncUserAndImage because token is not valid (starts with ID_ OR APA)");
            return true;
        }

        boolean shouldSyncUserAndIcons = false;
        // For example a last sync 25 hours ago exceeds DAY_IN_MILLIS (86,400,000 ms) and returns
        // true, while one 23 hours ago returns false.
        if (System.currentTimeMillis() - Utils.getLastActionTime("lastUserSync", this) > DateUtils.DAY_IN_MILLIS) {
            shouldSyncUserAndIcons = true;
        }
        return shouldSyncUserAndIcons;
    }

    /**
     * Registers this device with Pushy.
     * Use an async task as this can take a few seconds
     * and we don't want to block the UI thread.
     */
    private class RegisterForPushNotificationsAsync extends AsyncTask<Void, Void, Exception> {
        /**
         * Registers only when the device has no registration yet and stores the new token; any
         * failure is returned instead of thrown, so onPostExecute can log it on the main thread.
         */
        protected Exception doInBackground(Void... params) {
            try {
                if (!Pushy.isRegistered(getApplicationContext())) {
                    String deviceToken = Pushy.register(getApplicationContext());
                    Utils.setNotificationDeviceToken(deviceToken);
                    Log.d("NEW_TOKEN", deviceToken);
                }
                // Logs the current token on every run, whether it is new or already stored.
                Log.d("CURRENT_TOKEN", Pushy.getDeviceCredentials(getApplicationContext()).token);
            } catch (Exception exc) {
                return exc;
            }
            return null;
        }

        protected void onPostExecute(Exception exc) {
            if (exc != null) {
                // Registration failed
                Log.e(TAG, exc.toString());
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    public void setDetailsClosedListener(DetailsClosedListener listener) {
        detailsClosedListener = listener;
    }

    public DetailsClosedListener getDetailsClosedListener() {
        return detailsClosedListener;
    }

    //IAB Methods
    public ServiceConnection mServiceConn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Clearing the service lets unbindIABService skip unbinding once the connection is
            // gone.
            IABManager.getInstance().mService = null;
            Log.d("InAppBillingService", "InAppBillingService unbind() done");
        }

        @Override
        public void onServiceConnected(ComponentName name,
                                       IBinder service) {
            // The binder is wrapped and stored first, since the three IABManager calls that follow
            // use it in this order: bought items, available items, then the list.
            IABManager.getInstance().mService = IInAppBillingService.Stub.asInterface(service);
            Log.d("InAppBillingService", "InAppBillingService bind");
            try {
                IABManager.getInstance().checkBoughtItems();
                IABManager.getInstance().getAvailableItems();
                IABManager.getInstance().initList();
                Log.d("A", "A");

            } catch (Exception e){
                // A failure in any of the three calls is printed and skips the calls after it; the
                // service stays stored.
                e.printStackTrace();
            }

        }
    };

    // Billing is only bound for the Google Play build
    public void bindIABService() {
        if ("ga_china_".equals("google_play_")) {
            // The intent is limited to one package with setPackage, as bindService needs an
            // explicit intent from Android 5.0 on.
            Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
            serviceIntent.setPackage("com.android.vending");
            bindService(serviceIntent, mServiceConn, Context.BIND_AUTO_CREATE);
        }
    }

    public void unbindIABService() {
        // Unbinds only while a service is stored, so no unbind is attempted after a disconnect or
        // when no connection was made.
        if ("ga_china_".equals("google_play_") && IABManager.getInstance().mService != null) {
            unbindService(mServiceConn);
            Log.d("InAppBillingService", "InAppBillingService unbind...");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before anything else, so back presses are handled as soon as the activity is
        // visible.
        isActivityOpened = true;

        Log.d(TAG, "onResume()");

        // Settings are initialised again on each resume, not only on creation.
        SettingsManager.getInstance().init(this);

        Tracking.startUsage(this);
    }

    @Override
    protected void onPause() {
        isActivityOpened = false;
        Log.d(TAG, "onPause()");
        super.onPause();
        // Update registration ends on every pause, while onCreate is the place that registers it.
        unregisterManagers();

        Tracking.stopUsage(this);
    }

    public void sendFavoritesToWear() {
        List<Competition> favoriteCompetitions = DataManager.getInstance().getFavoriteCompetitions();
        // The thread carries the path and list; its getMessage turns the list into JSON.
        new SendToDataLayerThread("/favorite_competitions", favoriteCompetitions).start();
    }

    public void sendChangedFavoritesToWear(List<Competition> favoriteCompetitions) {
        new SendToDataLayerThread("/favorite_competitions", favoriteCompetitions).start();
    }

    /**
     * Holds a data path and a competition list; getMessage turns the list into a JSON array string
     * with Gson.
     */
    class SendToDataLayerThread extends Thread {
        String path;
        List<Competition> favoriteCompetitions;

        SendToDataLayerThread(String path, List<Competition> favoriteCompetitions) {
            this.path = path;
            this.favoriteCompetitions = favoriteCompetitions;
        }

        String getMessage() {
            return new Gson().toJson(favoriteCompetitions);
        }

        public void run() {
        }
    }

    public void showGoalAlerts(){

        selectMenuItem(mNavigationView.getMenu().findItem(R.id.nav_item_settings));
        SettingsMenuFragment settingsMenuFragment = new SettingsMenuFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("shouldScroll", true);
        settingsMenuFragment.setArguments(bundle);
        // The shouldScroll flag is set on the fragment itself; arg is null, so showFragment keeps
        // it.
        showFragment(settingsMenuFragment, SettingsMenuFragment.class.getName(), null, true, true);
    }

    public void enableToolbarMenuItem(int itemIndex, int itemId, int drawable) {
        Menu menu = toolbar.getMenu();
        // Acts only when the index is within the menu and the item at that index has the expected
        // id, so a stale index leaves other items untouched.
        if(menu.size() > itemIndex){
            MenuItem item = menu.getItem(itemIndex);
            if(item.getItemId() == itemId){
                item.setEnabled(true);
                item.setIcon(drawable);
            }
        }
    }

    public void disableToolbarMenuItem(int itemIndex, int itemId, int drawable){
        Menu menu = toolbar.getMenu();
        // Same checks as enableToolbarMenuItem; only the enabled state differs, and the icon is
        // replaced in both.
        if(menu.size() > itemIndex){
            MenuItem item = menu.getItem(itemIndex);
            if(item.getItemId() == itemId){
                item.setEnabled(false);
                item.setIcon(drawable);
            }
        }
    }

    private void checkForUpdates() {
        // Registration happens once, in onCreate.
        UpdateManager.register(this);
    }

    private void unregisterManagers() {
        // Called from both onPause and onDestroy, so it can run twice in a row.
        UpdateManager.unregister();
    }
}
