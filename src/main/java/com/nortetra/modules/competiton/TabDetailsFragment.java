package com.nortetra.modules.competiton;

import com.nortetra.BaseFragment;

public class TabDetailsFragment extends BaseFragment {
}
