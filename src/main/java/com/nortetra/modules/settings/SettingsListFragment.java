package com.nortetra.modules.settings;

import android.os.Bundle;
import android.support.v4.widget.TextViewCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nortetra.BaseFragment;
import com.nortetra.MainActivity;
import com.nortetra.R;

/**
 * Base of the settings screens: a scrolling column of headers and rows that fillList builds.
 * The screens are low-level (back arrow) unless they say otherwise; getTitle is shown on resume.
 */
public abstract class SettingsListFragment extends BaseFragment {

    protected ScrollView scrollView;
    // A RadioGroup, so that RadioButton rows exclude each other; otherwise a plain column.
    private RadioGroup list;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        scrollView = new ScrollView(getContext());
        list = new RadioGroup(getContext());
        scrollView.addView(list);
        fillList();
        return scrollView;
    }

    protected abstract void fillList();

    protected abstract String getTitle();

    @Override
    public boolean isLowLevelFragment() {
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setTitle(getTitle());
    }

    protected View addHeader(int title) {
        View header = LayoutInflater.from(getContext()).inflate(R.layout.header_item, list, false);
        ((TextView) header.findViewById(R.id.header_item_title)).setText(title);
        list.addView(header);
        return header;
    }

    /**
     * A text row, clickable when a listener is given.
     */
    protected void addRow(String text, View.OnClickListener listener) {
        addRow(new TextView(getContext()), text, listener);
    }

    /**
     * A switch, check box or radio button row.
     */
    protected void addCheck(CompoundButton button, String text, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        button.setChecked(checked);
        button.setOnCheckedChangeListener(listener);
        addRow(button, text, null);
    }

    protected void addRow(TextView row, String text, View.OnClickListener listener) {
        int padding = getResources().getDimensionPixelSize(R.dimen.row_height_default) / 3;
        row.setText(text);
        TextViewCompat.setTextAppearance(row, R.style.TextAppearance_AppCompat_Subhead);
        row.setMinHeight(padding * 3);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, padding / 2, padding, padding / 2);
        if (listener != null) {
            row.setOnClickListener(listener);
        }
        list.addView(row, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
