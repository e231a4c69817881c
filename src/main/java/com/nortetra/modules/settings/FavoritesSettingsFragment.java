/*
 * Builds one check box per competition known to DataManager, ticked when its id is in the stored
 * favourites list. All the listeners share and edit that one list. Each toggle writes the list
 * back to SettingsManager and then sends DataManager's favourite competitions to the watch through
 * MainActivity.
 */
package com.nortetra.modules.settings;

import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.nortetra.MainActivity;
import com.nortetra.R;
import com.nortetra.data.Competition;
import com.nortetra.utils.manager.DataManager;
import com.nortetra.utils.manager.SettingsManager;

import java.util.Collections;
import java.util.List;

/**
 * The competitions to tick as favourites; each change is stored and sent on to the watch.
 */
public class FavoritesSettingsFragment extends SettingsListFragment {

    @Override
    protected String getTitle() {
        return getString(R.string.settings_favorites);
    }

    @Override
    protected void fillList() {
        final List<Integer> favorites = SettingsManager.getInstance().getFavoriteCompeitionIds();
        for (final Competition competition : DataManager.getInstance().getCompetitions()) {
            addCheck(new CheckBox(getContext()), competition.getName(), favorites.contains(competition.getId()),
                    new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                            // removeAll with a singleton removes by value and drops every copy of
                            // the id, while List.remove(int) would remove by index. Adding it back
                            // only when checked keeps the id at most once.
                            favorites.removeAll(Collections.singleton(competition.getId()));
                            if (isChecked) {
                                favorites.add(competition.getId());
                            }
                            SettingsManager.getInstance().setPrefFavoriteCompetitions(favorites);
                            ((MainActivity) getActivity()).sendChangedFavoritesToWear(DataManager.getInstance().getFavoriteCompetitions());
                        }
                    });
        }
    }
}
