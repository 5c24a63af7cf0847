package com.jalralin.collagemaker.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Launcher activity. A plain launch opens the home screen with its splash; a forward from a
 * ShareEntry*Activity hands the shared photos and mode to a fresh home screen, which opens the
 * editor. It finishes at once either way.
 */
public class DummyActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent from = getIntent();
        Intent intent = new Intent(this, MainActivity.class);
        if (from != null && from.getBooleanExtra("EXTRA_KEY_FROM_SHARE_ACTIVITY", false)) {
            // MainActivity is singleTask: a new task makes it read the share extras in onCreate.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.putExtra("EXTRA_KEY_FROM_SHARE_ACTIVITY", true);
            intent.putStringArrayListExtra("EXTRA_KEY_LIST_PATHS",
                    from.getStringArrayListExtra("EXTRA_KEY_LIST_PATHS"));
            intent.putExtra("EXTRA_KEY_MODE", from.getIntExtra("EXTRA_KEY_MODE", 2));
            intent.putExtra("EXTRA_KEY_URI_SUPPORTED",
                    from.getBooleanExtra("EXTRA_KEY_URI_SUPPORTED", false));
        } else {
            intent.putExtra("SHOW_SPLASH", true);
        }
        startActivity(intent);
        finish();
    }
}
