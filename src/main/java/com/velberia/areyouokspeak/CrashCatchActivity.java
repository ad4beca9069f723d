/*
 * Inflates the activity_crash_catch layout through data binding when the activity is created and
 * keeps the resulting binding in a field, adding nothing else.
 */
package com.velberia.areyouokspeak;

import android.databinding.DataBindingUtil;
import android.os.Bundle;

import com.velberia.areyouokspeak.databinding.ActivityCrashCatchBinding;

public class CrashCatchActivity extends BaseActivity {

    private ActivityCrashCatchBinding mBinding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this, R.layout.activity_crash_catch);

    }
}
