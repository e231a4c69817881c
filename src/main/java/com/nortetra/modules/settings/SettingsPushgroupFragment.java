/*
 * Finds the pushgroup given by the argument id among DataManager's pushgroups and shows one switch
 * per competition in it. The stored list of 1/0 flags is padded with 1 up to the number of
 * competitions. Each switch then sets its own index in that shared list and stores the whole list
 * again.
 */
package com.nortetra.modules.settings;

import android.support.v7.widget.SwitchCompat;
import android.widget.CompoundButton;

import com.nortetra.R;
import com.nortetra.data.Pushgroup;
import com.nortetra.utils.manager.DataManager;
import com.nortetra.utils.manager.SettingsManager;

import java.util.List;

/**
 * The notifications of one pushgroup (argument pushgroupId): a switch per competition, kept at the
 * competition's index in the pushgroup's settings list (1 = on). Nothing stored yet means on.
 */
public class SettingsPushgroupFragment extends SettingsListFragment {

    private Pushgroup pushgroup;

    @Override
    protected String getTitle() {
        // getTitle runs on resume, after fillList has run from onCreateView. When no pushgroup
        // matched the id, the general settings title is shown.
        return pushgroup != null ? pushgroup.getName() : getString(R.string.menu_item_settings);
    }

    @Override
    protected void fillList() {
        // getInt gives 0 when the key is missing; with no arguments at all, getArguments() is null
        // and this line throws.
        final int pushgroupId = getArguments().getInt("pushgroupId");
        // The loop does not stop at the first hit, so if ids repeat, the last matching group is
        // used.
        for (Pushgroup group : DataManager.getInstance().getAllPushgroups()) {
            if (group.getId() == pushgroupId) {
                pushgroup = group;
            }
        }
        if (pushgroup == null) {
            // An id that matches no pushgroup leaves the screen empty.
            return;
        }
        final List<Integer> settings = SettingsManager.getInstance().getSettingsForPushgroup(pushgroupId);
        List<Integer> competitions = pushgroup.getCompetitions();
        for (int i = 0; i < competitions.size(); i++) {
            final int index = i;
            // Example: three competitions with a stored [0] become [0, 1, 1], so new competitions
            // show as on. The padded list is stored only once a switch changes.
            if (settings.size() <= i) {
                settings.add(1);
            }
            addCheck(new SwitchCompat(getContext()), DataManager.getInstance().getCompetition(competitions.get(i)).getName(),
                    settings.get(i) == 1, new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                            settings.set(index, isChecked ? 1 : 0);
                            SettingsManager.getInstance().setSettingsForPushgroup(pushgroupId, settings);
                        }
                    });
        }
    }
}
