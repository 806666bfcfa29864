package com.zendeza.app.international.activity;

import androidx.appcompat.app.AppCompatActivity;

// SHELL: placeholder so its callers compile; its issue writes the screen.
public class ErrorActivity extends AppCompatActivity {
}
