package com.nortetra.modules.competiton.tables;

import com.nortetra.BaseDataFragment;

public class TablesFragment extends BaseDataFragment {
}
