package com.nortetra.modules.settings;

import com.nortetra.BaseFragment;

public class SettingsDebugFragment extends BaseFragment {
}
