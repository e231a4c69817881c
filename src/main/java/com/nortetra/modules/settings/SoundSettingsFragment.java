package com.nortetra.modules.settings;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.nortetra.R;
import com.nortetra.utils.manager.SettingsManager;

/**
 * The notification sound: the default or sound 1-8, stored as key and file name the way the
 * old-app import stores them ("settings_sound_3" and "sound_3"; the default has no file).
 */
public class SoundSettingsFragment extends SettingsListFragment {

    @Override
    protected String getTitle() {
        return getString(R.string.settings_sound);
    }

    @Override
    protected void fillList() {
        String current = SettingsManager.getInstance().getNotificationSoundKey();
        for (int i = 0; i <= 8; i++) {
            final String key = i == 0 ? "settings_sound_default" : "settings_sound_" + i;
            final String file = i == 0 ? null : "sound_" + i;
            // The list (a RadioGroup) keeps only buttons with an id exclusive.
            RadioButton button = new RadioButton(getContext());
            button.setId(View.generateViewId());
            addCheck(button, i == 0 ? getString(R.string.settings_sound_default) : getString(R.string.settings_sound_number, i),
                    key.equals(current), new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton button, boolean isChecked) {
                            if (isChecked) {
                                SettingsManager.getInstance().setNotificationSound(key, file);
                            }
                        }
                    });
        }
    }
}
