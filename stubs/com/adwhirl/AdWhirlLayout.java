/*
 * Stand-in for the AdWhirl ad SDK's banner layout, which no registry serves: a plain
 * RelativeLayout that fetches no ads; setMaxHeight caps its measured height.
 */
package com.adwhirl;

import android.app.Activity;
import android.widget.RelativeLayout;

public class AdWhirlLayout extends RelativeLayout {
	private int maxHeight = Integer.MAX_VALUE;

	public AdWhirlLayout(Activity context, String keyAdWhirl) {
		super(context);
	}

	public void setMaxHeight(int height) {
		maxHeight = height;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
				|| MeasureSpec.getSize(heightMeasureSpec) > maxHeight) {
			heightMeasureSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
