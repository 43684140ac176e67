/*
 * Restyles a custom button row while it is pressed, using the layout, title and chevron icon
 * passed in. On ACTION_DOWN the row gets the pressed background, white text, the pressed left
 * drawable and one chevron image. ACTION_UP or ACTION_CANCEL restores a bare background, black
 * text, the normal drawable and the other chevron. Other actions leave the look unchanged.
 */
package com.velratix.android.tool;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velratix.android.R;

public class ButtonTouchListener implements View.OnTouchListener {
	private Drawable normalDrawable;
	private Drawable pressedDrawable;
	private RelativeLayout buttonLayout;
	private TextView titleView;
	private ImageView iconView;

	public ButtonTouchListener(RelativeLayout buttonLayout, TextView titleView, ImageView iconView, Drawable... drawables) {
		this.buttonLayout = buttonLayout;
		this.titleView = titleView;
		this.iconView = iconView;
		// drawables[0] is the normal left icon and drawables[1] the pressed one. If no drawables
		// are passed, both stay null and the title shows no left icon in either state.
		if (drawables.length > 0) {
			this.normalDrawable = drawables[0];
			this.pressedDrawable = drawables[1];
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			buttonLayout.setBackgroundResource(R.drawable.buttonbg_02);
			titleView.setTextColor(Color.WHITE);
			titleView.setCompoundDrawablesWithIntrinsicBounds(pressedDrawable, null, null, null);
			iconView.setImageResource(R.drawable.button_chevrons_a);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			titleView.setTextColor(Color.BLACK);
			buttonLayout.setBackgroundResource(0);
			titleView.setCompoundDrawablesWithIntrinsicBounds(normalDrawable, null, null, null);
			iconView.setImageResource(R.drawable.button_chevrons_b);
		}
		// Returning false leaves the event unconsumed, so the view's own touch and click handling
		// still runs after this restyling.
		return false;
	}
}
