/*
 * Screen that asks for a name and hands it back to the calling activity as the "name" extra with
 * RESULT_OK. An empty field shows a toast and keeps the screen open.
 */
package com.taltaria.randomladder3d;

import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

public class EditWinner extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes first.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_edit_winner);

        // Pads the root view by the system bar insets so the form does not sit under the status or
        // navigation bar.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.main), (v, insets) -> {
            Insets systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars());
            v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom);
            return insets;
        });

        EditText nameView = findViewById(R.id.nameView);
        Button okButton = findViewById(R.id.okButton);
        okButton.setOnClickListener(view -> {
            // Only a truly empty string is refused; a name made only of spaces is accepted.
            if (nameView.getText().toString().isEmpty()) {
                Toast.makeText(this, R.string.please_enter_the_name, Toast.LENGTH_SHORT).show();
                return;
            }
            Intent resultIntent = new Intent();
            setResult(RESULT_OK, resultIntent);
            resultIntent.putExtra("name", nameView.getText().toString());
            // The result reaches the caller when finish() closes this activity.
            finish();
        });
    }
}
