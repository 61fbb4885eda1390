/*
 * Sets activity_main as its content view when created, and does nothing else.
 */
package com.nornerix.nordarel.main;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.nornerix.nordarel.R;

/**
 * The home screen.
 */
public class MainActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }
}
