/*
 * Shows a yes/no question and returns the answer as the activity result: RESULT_OK for the OK
 * button and RESULT_CANCELED for cancel, each with an empty Intent. MainActivity.questionMode
 * picks the text: 0 asks about exiting, and any other value asks about restarting. Acting on the
 * answer is left to the caller.
 */
package com.taltaria.randomladder3d;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class QuestionActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_question);
        // Pads the root view by the system bar insets so the buttons stay clear of the status and
        // navigation bars.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        final TextView questionView = findViewById(R.id.questionView);
        final Button okButton = findViewById(R.id.okButton);
        final Button cancelButton = findViewById(R.id.cancelButton);

        if(MainActivity.questionMode == 0)questionView.setText(R.string.do_you_want_exit);
        else questionView.setText(R.string.do_you_want_restart);

        cancelButton.setOnClickListener(view -> {   // 취소 선택
            Intent intent = new Intent();
            setResult(RESULT_CANCELED, intent);     // RESULT_CANCELED
            finish();
        });
        okButton.setOnClickListener(view -> {   // 확인 선택
            Intent intent = new Intent();
            setResult(RESULT_OK, intent);
            finish();
        });
    }
}
