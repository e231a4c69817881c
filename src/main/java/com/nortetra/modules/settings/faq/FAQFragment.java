package com.nortetra.modules.settings.faq;

import com.nortetra.BaseFragment;

public class FAQFragment extends BaseFragment {
}
