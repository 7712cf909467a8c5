/*
 * Button that, when built, starts an endless swing around its centre and takes its background from
 * nine drawables, according to a counter kept in the default shared preferences. Each instance
 * reads the counter, shows that icon and stores the next value, so successive buttons, even across
 * launches, cycle through the icons. All three constructors go through initButton.
 */
package com.milavia.animal.face.changer.app.free.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;

import com.milavia.animal.face.changer.app.free.R;

public class HauntedCustomButtonWithAnimation extends Button {
	private Context context;
	private SharedPreferences preferences;

	public HauntedCustomButtonWithAnimation(Context context) {
		super(context);
		this.context = context;
		initButton();
	}

	public HauntedCustomButtonWithAnimation(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initButton();
	}

	public HauntedCustomButtonWithAnimation(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initButton();
	}
	
	private void initButton() {
		preferences = PreferenceManager.getDefaultSharedPreferences(context);
		RotateAnimation animation = new RotateAnimation(-30.0f, 30.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);		
		// Each swing lasts 1000 ms, and REVERSE with INFINITE repeats makes it sway from -30 to 30
		// degrees and back without stopping.
		animation.setDuration(1000);
		animation.setRepeatMode(Animation.REVERSE);
		animation.setRepeatCount(Animation.INFINITE);
		startAnimation(animation);
		
		// Shows a different icon each time and advances the stored index
		int imageIndex= preferences.getInt("any_moreappiconcount", 1);		
		switch (imageIndex) {
		case 1:
			setBackgroundResource(R.drawable.animal_moreapp1);
			break;			
		case 2:
			setBackgroundResource(R.drawable.animal_moreapp2);
			break;			
		case 3:
			setBackgroundResource(R.drawable.animal_moreapp3);
			break;			
		case 4:
			setBackgroundResource(R.drawable.animal_moreapp4);
			break;			
		case 5:
			setBackgroundResource(R.drawable.animal_moreapp5);
			break;
		case 6:
			setBackgroundResource(R.drawable.animal_moreapp6);
			break;			
		case 7:
			setBackgroundResource(R.drawable.animal_moreapp7);
			break;			
		case 8:
			setBackgroundResource(R.drawable.animal_moreapp8);
			break;			
		case 9:
			setBackgroundResource(R.drawable.animal_moreapp9);
			break;			
		// A stored value outside 1 to 9 leaves the background unchanged.
		default:
			break;
		}
		// 9 wraps back to 1, giving a cycle of 1 to 9, one step for each icon.
		imageIndex = imageIndex >= 9 ? 1 : (imageIndex + 1);
		SharedPreferences.Editor editor = preferences.edit();
		editor.putInt("any_moreappiconcount", imageIndex);
		// commit writes synchronously, so the next index is stored before construction returns;
		// its boolean result is ignored.
		editor.commit();
	}

}
