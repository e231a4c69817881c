package com.nortetra.modules.competiton.matches;

import com.nortetra.BaseDataFragment;

public class MatchesFragment extends BaseDataFragment {
    public void executeScroll() {
    }
}
