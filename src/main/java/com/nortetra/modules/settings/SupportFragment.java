package com.nortetra.modules.settings;

import com.nortetra.BaseFragment;

public class SupportFragment extends BaseFragment {
}
