/*
 * Shows its layout, starts MainActivity, and finishes at once, so this screen does not stay on the
 * back stack.
 */
package com.yc.onbus.erp.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.yc.onbus.erp.MainActivity;
import com.yc.onbus.erp.R;

public class StartUpActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start_up);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
        finish();
    }
}
