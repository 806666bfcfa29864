/*
 * Builds its screen in code: a centred column with the failure message and a button that returns
 * to MainActivity.
 */
package com.zendeza.app.international.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zendeza.app.international.MainActivity;
import com.zendeza.app.international.R;

/** The order could not be placed: says so and goes back to the shop. */
public class ErrorActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No layout resource is used. The views are created and added here, with the message above
        // the button.
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        TextView message = new TextView(this);
        message.setText(R.string.order_failed);
        Button back = new Button(this);
        back.setText(R.string.continue_shopping);
        back.setOnClickListener(v -> {
            // CLEAR_TOP closes the activities above an existing MainActivity in the task, so back
            // does not return to them. finish removes this screen as well.
            startActivity(new Intent(this, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
            finish();
        });
        layout.addView(message);
        layout.addView(back);
        setContentView(layout);
    }
}
