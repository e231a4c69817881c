package com.nortetra.modules.settings;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import com.nortetra.R;

/**
 * A way to write to support: a button that opens an email to the support address.
 */
public class SupportFragment extends SettingsListFragment {

    @Override
    protected String getTitle() {
        return getString(R.string.settings_support);
    }

    @Override
    protected void fillList() {
        addRow(getString(R.string.settings_support_text), null);
        addRow(new Button(getContext()), getString(R.string.settings_support_button), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getString(R.string.support_email))));
            }
        });
    }
}
