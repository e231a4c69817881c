package com.nortetra.modules.competiton;

import com.nortetra.BaseFragment;

public class TabFragment extends BaseFragment {
    public void showMatchesForGroup(int position) {
    }

    public void updateTitle(String title) {
    }

    public void setGroupNr(int groupNr) {
    }
}
