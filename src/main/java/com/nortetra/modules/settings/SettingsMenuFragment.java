/*
 * Fills the settings column in a fixed order. First come pushgroup rows that open the
 * per-pushgroup screen, then five notification switches and a classic-layout switch bound to
 * boolean preferences. Last comes one row per ROWS entry, and open routes each tap by its index.
 * This is the top screen, so it is not low-level. When the shouldScroll argument is set, it waits
 * for the first layout and then jumps to the notifications header.
 */
package com.nortetra.modules.settings;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CompoundButton;

import com.nortetra.MainActivity;
import com.nortetra.R;
import com.nortetra.data.Pushgroup;
import com.nortetra.utils.manager.DataManager;
import com.nortetra.utils.manager.SettingsManager;

/**
 * The settings: a row per pushgroup, the notification switches, the classic layout and the rows
 * of the other settings screens. The argument shouldScroll scrolls to the notification switches.
 */
public class SettingsMenuFragment extends SettingsListFragment {

    /**
     * Keys are in the same order as the settings_notification_switches string array, because
     * labels[i] is paired with key i; the two must keep the same length and order.
     */
    private static final String[] NOTIFICATION_KEYS = {"PREF_ITEM_NOTIFICATION_ENABLED", "PREF_ITEM_NOTIFICATION_NEWS_ENABLED",
            "PREF_ITEM_SOUND_ENABLED", "PREF_ITEM_VIBRATION_ENABLED", "PREF_ITEM_POPUP_NOTIFICATION"};
    /**
     * The index of each entry is what open switches on, so reordering or inserting here needs the
     * same change in open.
     */
    private static final int[] ROWS = {R.string.settings_favorites, R.string.settings_sound, R.string.settings_purchases,
            R.string.settings_faq, R.string.settings_support, R.string.settings_legal_notice, R.string.settings_debug};

    @Override
    public boolean isLowLevelFragment() {
        return false;
    }

    @Override
    protected String getTitle() {
        return getString(R.string.menu_item_settings);
    }

    @Override
    protected void fillList() {
        addHeader(R.string.settings_header_pushgroups);
        for (final Pushgroup pushgroup : DataManager.getInstance().getAllPushgroups()) {
            addRow(pushgroup.getName(), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getActivity()).showSettingsPushgroupFragment(pushgroup.getId());
                }
            });
        }
        // The header view is kept so that the deferred scroll below can read its position.
        final View notifications = addHeader(R.string.settings_header_notifications);
        // If this array has fewer entries than NOTIFICATION_KEYS, labels[i] throws
        // ArrayIndexOutOfBoundsException in the loop.
        String[] labels = getResources().getStringArray(R.array.settings_notification_switches);
        // Switched on until stored otherwise, as the old-app import assumes.
        for (int i = 0; i < NOTIFICATION_KEYS.length; i++) {
            addSwitch(labels[i], NOTIFICATION_KEYS[i], true);
        }
        addHeader(R.string.settings_header_display);
        addSwitch(getString(R.string.settings_classic_layout), SettingsManager.PREF_ITEM_CLASSIC_LAYOUT, false);
        addHeader(R.string.settings_header_more);
        for (int i = 0; i < ROWS.length; i++) {
            // The index is copied into a final local so that the anonymous listener can capture
            // it.
            final int row = i;
            addRow(getString(ROWS[i]), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(row);
                }
            });
        }
        // Without arguments or with shouldScroll false, the screen opens at the top.
        if (getArguments() != null && getArguments().getBoolean("shouldScroll")) {
            // Views have no position until they are laid out, so the scroll waits for a global
            // layout pass.
            scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // The listener removes itself first, so the jump happens once and later layout
                    // passes leave the user's scroll position alone.
                    scrollView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    // The header's top within the list is the scroll offset that brings it to the
                    // top of the screen.
                    scrollView.scrollTo(0, notifications.getTop());
                }
            });
        }
    }

    private void addSwitch(String label, final String key, boolean defaultValue) {
        // The switch starts from the stored value, or from the default when nothing is stored.
        // Every change is written straight back under the same key.
        addCheck(new SwitchCompat(getContext()), label, SettingsManager.getInstance().getPrefBoolean(key, defaultValue),
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                        SettingsManager.getInstance().setPrefBoolean(key, isChecked);
                    }
                });
    }

    /**
     * Opens the screen of ROWS[row].
     */
    private void open(int row) {
        MainActivity main = (MainActivity) getActivity();
        // Cases follow the ROWS order: for example, row 2 is settings_purchases and opens the IAB
        // screen. Index 6, the debug row, and any larger index reach the default branch.
        switch (row) {
            case 0:
                main.showFavoritesSettingsFragment();
                break;
            case 1:
                main.showSoundSettingsFragment();
                break;
            case 2:
                main.showIABFragment();
                break;
            case 3:
                main.showFAQFragment();
                break;
            case 4:
                main.showSupportFragment();
                break;
            case 5:
                main.showLegalNoticeFragment();
                break;
            default:
                main.showSettingsDebugFragment();
        }
    }
}
