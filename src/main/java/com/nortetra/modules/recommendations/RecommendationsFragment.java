package com.nortetra.modules.recommendations;

import com.nortetra.BaseDataFragment;

public class RecommendationsFragment extends BaseDataFragment {
}
