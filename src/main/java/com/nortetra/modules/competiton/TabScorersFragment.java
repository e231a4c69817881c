package com.nortetra.modules.competiton;

import com.nortetra.BaseFragment;

public class TabScorersFragment extends BaseFragment {
}
