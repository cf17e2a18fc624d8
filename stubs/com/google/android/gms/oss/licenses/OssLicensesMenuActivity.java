/*
 * Stand-in for Google Play services' OssLicensesMenuActivity, which no registry serves: lists the
 * app's third-party libraries with their licences, read from the app's raw resources
 * third_party_license_metadata (a line per library, "offset:length name", pointing into the next)
 * and third_party_licenses.
 */
package com.google.android.gms.oss.licenses;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Builds one list row for each metadata line, showing the library name followed by its trimmed
 * licence text, unlike the Play services menu, which lists only names and opens each licence on
 * its own screen.
 */
public class OssLicensesMenuActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        byte[] licenses = read("third_party_licenses");
        ArrayList<String> rows = new ArrayList<>();
        for (String line : new String(read("third_party_license_metadata"), StandardCharsets.UTF_8).split("\n")) {
            int colon = line.indexOf(':');
            int space = line.indexOf(' ');
            if (colon < 0 || space < colon) continue;
            int offset = Integer.parseInt(line.substring(0, colon));
            int length = Integer.parseInt(line.substring(colon + 1, space));
            rows.add(line.substring(space + 1) + "\n" + new String(licenses, offset, length, StandardCharsets.UTF_8).trim());
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        setContentView(listView);
    }

    private byte[] read(String name) {
        int id = getResources().getIdentifier(name, "raw", getPackageName());
        try (InputStream in = getResources().openRawResource(id)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
