/*
 * Stand-in for the passport's sign-in page: a phone number field and a sign-in button.
 */
package com.didi.sdk.foundation.passport;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class LoginActivity extends Activity {

    static final String EXTRA_RELOGIN = "relogin";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(48, 120, 48, 48);
        TextView title = new TextView(this);
        title.setText(getIntent().getBooleanExtra(EXTRA_RELOGIN, false) ? "Sign in again" : "Sign in");
        title.setTextSize(24);
        EditText phone = new EditText(this);
        phone.setHint("Phone number");
        phone.setInputType(InputType.TYPE_CLASS_PHONE);
        Button signIn = new Button(this);
        signIn.setText("Sign in");
        signIn.setOnClickListener(v -> {
            if (phone.getText().length() > 0) {
                PassportManager.signIn(this, phone.getText().toString());
                finish();
            }
        });
        root.addView(title);
        root.addView(phone);
        root.addView(signIn);
        setContentView(root);
    }
}
