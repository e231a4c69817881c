package com.nortetra.modules.competiton.details;

import com.nortetra.BaseDataFragment;

public class LineupFragment extends BaseDataFragment {
}
