/*
 * Splash screen that waits two seconds, then sends a user who is not logged in to login, a
 * logged-in user with a stored identity choice to the main screen, and anyone else to identity
 * selection, and finishes itself.
 */
package com.velberia.areyouokspeak;

import android.content.Intent;
import android.os.Bundle;

import com.velberia.areyouokspeak.identity.IdentityActivity;
import com.velberia.areyouokspeak.login.LoginActivity;
import com.velberia.areyouokspeak.util.Const;
import com.velberia.areyouokspeak.util.PowerThreadPool;
import com.velberia.areyouokspeak.util.SharedPreferencesUtil;
import com.velberia.areyouokspeak.util.Utils;

public class StartActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        PowerThreadPool.mainThreadDelay(() -> {
            if (Utils.isLogin()) {
                if (SharedPreferencesUtil.isContainKey(mContext, Const.KEY_IDENTITY_CHOOSE)) {
                    Intent intent = new Intent(mContext, MainActivity.class);
                    this.startActivity(intent);
                } else {
                    IdentityActivity.startActivity(mContext);
                }
            } else {
                LoginActivity.startActivity(mContext);
            }
            // Removes the splash from the back stack, so back from the next screen does not return
            // here.
            finish();
        }, 2000);
    }

    @Override
    public void onBackPressed() {

    }
}
