/*
 * Shows a screen whose single text view, from the activity_licenses layout, is filled with the
 * licences text that StringsRegistry holds for the current locale.
 */
package com.calldorado.android.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.TextView;

import app.callerid.StringsRegistry;

import com.calldorado.android.R;

public class LicensesActivity extends Activity {



    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_licenses);

        ((TextView) findViewById(R.id.textView)).setText(StringsRegistry.getStringsForLocale(this).licensesText);
    }
}
