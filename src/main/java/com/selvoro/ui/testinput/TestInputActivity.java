/*
 * An activity that only shows the test input layout and adds no behaviour of its own.
 */
package com.selvoro.ui.testinput;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.ixlefen.emojikeyboard.R;

public class TestInputActivity extends AppCompatActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movi_activity_test_input);
	}
}
