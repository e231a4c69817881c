package com.nortetra.modules.settings.faq;

import com.nortetra.BaseFragment;

public class FAQAnswerFragment extends BaseFragment {
}
