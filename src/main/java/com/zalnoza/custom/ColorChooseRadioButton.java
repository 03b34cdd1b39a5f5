package com.zalnoza.custom;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.zalnoza.R;

/**
 * A radio button drawn as a round colour swatch. Its colour comes from the colorChooseCenterColor
 * attribute; the checked one gets a ring around it.
 */
public class ColorChooseRadioButton extends RadioButton {

	private int centerColor;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public ColorChooseRadioButton(Context context) {
		this(context, null);
	}

	public ColorChooseRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorChooseRadioButton);
		centerColor = a.getColor(R.styleable.ColorChooseRadioButton_colorChooseCenterColor, Color.WHITE);
		a.recycle();
		setButtonDrawable(null);
	}

	public int getColorChooseCenterColor() {
		return centerColor;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cx = getWidth() / 2f, cy = getHeight() / 2f;
		float radius = Math.min(cx, cy);
		// The checked swatch is ringed in gray; the colour itself fills the inner two thirds.
		if (isChecked()) {
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeWidth(radius / 6f);
			paint.setColor(Color.GRAY);
			canvas.drawCircle(cx, cy, radius * 11f / 12f, paint);
		}
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(centerColor);
		canvas.drawCircle(cx, cy, radius * 2f / 3f, paint);
	}
}
