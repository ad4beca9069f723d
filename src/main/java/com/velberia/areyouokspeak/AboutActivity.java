/*
 * Shows the about screen: four buttons each open another screen, and two of them pass fixed id
 * strings as arguments. On creation a loading dialog runs for two seconds, then the content is
 * replaced by the shared no-network view. Tapping retry there restores the content and shows a
 * failure toast.
 */
package com.velberia.areyouokspeak;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;

import com.velberia.areyouokspeak.util.CustomToast;
import com.velberia.areyouokspeak.util.PowerThreadPool;

/**
 * 关于页面
 */
public class AboutActivity extends BaseActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_about);

    setTitle("关于");

    Button shareButton = findViewById(R.id.choose_class);
    shareButton.setOnClickListener(v -> ShareActivity.startThisActivity(AboutActivity.this, "5aa0eed1bdeacb1b200c8ed2", "5b831d4e1f51a4030a25e464"));

    Button bookButton = findViewById(R.id.bind_mobile);
    bookButton.setOnClickListener(v -> {
      Intent intent = new Intent(AboutActivity.this, ChooseClassInfoActivity.class);
      startActivity(intent);
    });
    Button rateButton = findViewById(R.id.evaluation_teacher);
    rateButton.setOnClickListener(v -> {
      Intent intent = new Intent(AboutActivity.this, EvaluationTeacherActivity.class);
      startActivity(intent);
    });
    Button noteButton = findViewById(R.id.view_comment);
    noteButton.setOnClickListener(v -> TeacherCommentActivity.startThisActivity(this, "0", "5aa0eed1bdeacb1b200c8ed2", "5b831d4e1f51a4030a25e464", "2128"));

    // This runs each time the activity is created: after 2000 ms on the main thread the dialog is
    // dismissed and setNoNet swaps in the error view.
    showLoadingDialog();
    PowerThreadPool.mainThreadDelay(() -> {
      hideLoadingDialog();
      setNoNet();
    }, 2000);
  }

  @Override
  protected void onReShow() {
    // The super call must run first to put the saved content back before the toast appears.
    super.onReShow();
    CustomToast.show(mContext, "点击了重试", CustomToast.TYPE_FAIL);
  }
}
