/*
 * Walks the user through setting up the keyboard package and shows a panel for only the first
 * unmet step: install it, enable it in input settings, or select it as the current keyboard. When
 * all three steps are done it opens Main and closes itself. onStart picks the step, and it runs
 * again whenever the window regains focus, so coming back from the store, the settings screen or
 * the picker refreshes the panel. Each button shrinks its panel, waits 750 ms, then opens the
 * matching system screen. onCreate also sends a broadcast scoped to this app and, below Android N,
 * restarts MyService.
 */
package com.selvoro.emojikeyboard.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.ixlefen.emojikeyboard.R;
import com.selvoro.emojikeyboard.MyService;

import java.util.List;

public class Step1 extends Activity {
	/**
	 * Created in onCreate on the main thread, so the delayed runnables posted by the buttons run
	 * on the UI thread.
	 */
	Handler handler;
	/**
	 * The package whose install state, enabled state and default-keyboard state decide which step
	 * is shown; the market link and the launch intent also use it.
	 */
	private String EmojiKeyboardAppPackageName = "com.ixlefen.emojikeyboard";
	/**
	 * onStart hides all four panels and then shows at most one.
	 */
	LinearLayout layDownload, layActive, layEnable, layCongrates;
	Button btnDownload, btnActive, btnEnable, btnCongrates;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.step1);
		handler = new Handler();
		initControll();

        Intent intent = new Intent();
        // setPackage limits delivery of this broadcast to receivers inside this app.
        intent.setAction("com.calldorado.android.intent.INITSDK");
        intent.setPackage(getApplicationContext().getPackageName());
        sendBroadcast(intent);


		// Below API 24 the service is stopped and then started again, so it always begins fresh;
		// an exception from either call is caught and the activity carries on.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
			try {
				stopService(new Intent(getBaseContext(), MyService.class));
			} catch (Exception e) {

			}

			try {
				startService(new Intent(getBaseContext(), MyService.class));
			} catch (Exception e) {

			}
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onStart() {
		super.onStart();
		// Every panel is hidden first, so only the step chosen below is visible. The checks run in
		// order and the first one that fails wins: an installed keyboard that isn't in the enabled
		// list shows the enable panel, whatever the default keyboard is.
		layDownload.setVisibility(View.GONE);
		layActive.setVisibility(View.GONE);
		layEnable.setVisibility(View.GONE);
		layCongrates.setVisibility(View.GONE);
		if (!appInstalledOrNot(EmojiKeyboardAppPackageName))
			scaleUpView(layDownload);
		else if (!checkKeyboardIsActive())
			scaleUpView(layActive);
		else if (!checkKeyboardIsEnable())
			scaleUpView(layEnable);
		else {
			// Setup is complete, so Main opens; finish removes this screen from the back stack.
			startActivity(new Intent(Step1.this, Main.class));
			finish();
		}

	}

	public void onDismiss(DialogInterface arg0) {
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Closing the input method picker dialog doesn't stop the activity, so the lifecycle
		// doesn't call onStart again; calling it here on regained focus re-runs the step checks.
		if (hasFocus)
			onStart();
	}

	/**
	 * For each input method from the keyboard package, splits the colon-separated
	 * ENABLED_INPUT_METHODS setting and compares each entry with that method's id. For example,
	 * "a/.X:b/.Y" becomes ["a/.X", "b/.Y"].
	 */
	private boolean checkKeyboardIsActive() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		List<InputMethodInfo> imis = imm.getInputMethodList();
		for (int i = 0; i < imis.size(); i++) {
			if (imis.get(i).getPackageName().equals(EmojiKeyboardAppPackageName)) {
				final String actived = Settings.Secure.getString(
						this.getContentResolver(),
						Settings.Secure.ENABLED_INPUT_METHODS);
				final String[] actives = actived.split(":");
				for (int j = 0; j < actives.length; j++) {
					if (imis.get(i).getId().equals(actives[j])) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Returns true only when one of the package's input methods has an id equal to
	 * DEFAULT_INPUT_METHOD, which is the keyboard currently selected. The setting is read again on
	 * each pass of the loop.
	 */
	private boolean checkKeyboardIsEnable() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		boolean isEnabled;
		List<InputMethodInfo> imis = imm.getInputMethodList();
		for (int i = 0; i < imis.size(); i++) {
			isEnabled = imis.get(i).getPackageName().equals(EmojiKeyboardAppPackageName)
					&& imis.get(i).getId().equals(Settings.Secure.getString(this.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD));
			if (isEnabled)
				return true;
		}
		return false;
	}

	/**
	 * Only whether the package exists matters here: getPackageInfo succeeds for an installed
	 * package and throws NameNotFoundException otherwise.
	 */
	private boolean appInstalledOrNot(String uri) {
		PackageManager pm = getPackageManager();
		boolean app_installed;
		try {
			pm.getPackageInfo(uri, PackageManager.GET_ACTIVITIES);
			app_installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			app_installed = false;
		}
		return app_installed;
	}

	private void initControll() {
		layDownload = (LinearLayout)findViewById(R.id.download);
		layActive   = (LinearLayout)findViewById(R.id.active);
		layEnable   = (LinearLayout)findViewById(R.id.enable);
		layCongrates   = (LinearLayout)findViewById(R.id.congrates);


		btnDownload = (Button)findViewById(R.id.button1);
		btnActive   = (Button)findViewById(R.id.button2);
		btnEnable   = (Button)findViewById(R.id.button3);
		btnCongrates = (Button)findViewById(R.id.button4);

		btnDownload.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The 750 ms delay lets the shrink animation play before another screen covers
				// this one; the other three buttons follow the same pattern.
				scaleDownView(layDownload);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// The market: scheme asks a store app to show the package page; if no app
						// handles it, the panel scales back in so the user can try again.
						Uri uri = Uri.parse("market://details?id=" + EmojiKeyboardAppPackageName);
						Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
						try {
							startActivity(goToMarket);
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
							scaleUpView(layDownload);
						}
					}
				}, 750);
			}
		});
		btnActive.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scaleDownView(layActive);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Opens the system input method settings, where the user turns the
						// keyboard on.
						startActivity(new Intent(Settings.ACTION_INPUT_METHOD_SETTINGS));
					}
				}, 750);
			}
		});
		btnEnable.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scaleDownView(layEnable);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						// The picker is a dialog over this activity; when it closes, focus returns
						// and onWindowFocusChanged checks again whether the keyboard is now the
						// default.
						imm.showInputMethodPicker();
					}
				}, 750);
			}
		});
		btnCongrates.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				scaleDownView(layCongrates);
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						// Starts the keyboard package through its launcher entry.
						Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(EmojiKeyboardAppPackageName);
						startActivity(LaunchIntent);
					}
				}, 750);
			}
		});
	}

	public void scaleUpView(View v) {
		// The view is made visible before the animation starts, so the scale-up can be seen on a
		// panel that was hidden.
		v.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.scale_up);
		anim.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation paramAnimation) {
			}

			public void onAnimationRepeat(Animation paramAnimation) {
			}

			public void onAnimationEnd(Animation paramAnimation) {
			}
		});
		v.startAnimation(anim);

	}

	public void scaleDownView(final View v) {
		// The view stays visible while it shrinks, and onAnimationEnd sets it to GONE, so it
		// doesn't reappear at full size once the animation ends.
		v.setVisibility(View.VISIBLE);
		Animation anim = AnimationUtils.loadAnimation(this, R.anim.scale_down);
		anim.setAnimationListener(new Animation.AnimationListener() {

			public void onAnimationStart(Animation paramAnimation) {
			}

			public void onAnimationRepeat(Animation paramAnimation) {
			}

			public void onAnimationEnd(Animation paramAnimation) {
				v.setVisibility(View.GONE);
			}
		});
		v.startAnimation(anim);

	}
}
