/*
 * Shows a fixed-size bitmap, which native code draws into through GetSurfaceBitmap, on a
 * SurfaceView. The surface callbacks keep m_drawable true only while the surface exists, and
 * Update copies the bitmap to the screen only then; a surface change redraws the whole frame.
 */
package com.game;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

public class GameView extends SurfaceView implements SurfaceHolder.Callback {
	private SurfaceHolder m_holder;
	private Bitmap m_canvasBmp;

	private int m_width, m_height, m_format;
	private boolean m_drawable = false;

	@SuppressWarnings("deprecation")
	public GameView(Context ctx, int width, int height, Bitmap.Config format) {
		super(ctx);

		m_width = width;
		m_height = height;
		// The surface is always RGB_565, and the format argument applies only to the bitmap.
		m_format = PixelFormat.RGB_565;

		m_holder = getHolder();
		m_holder.addCallback(this);
		m_canvasBmp = Bitmap.createBitmap(width, height, format); // 创建图片视图

	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) { // 创建
		holder.setFormat(m_format);
		m_drawable = true;

		Log.d("GameView", "surfaceCreated: width:" + m_width + " height:" + m_height);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,// 改变
			int height) {
		Update(0, 0, m_width, m_height);
		Log.d("GameView", "Update: width:" + m_width + " height:" + m_height);

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		m_drawable = false;
	}

	/**
	 * Locks only the given dirty rectangle and draws the whole bitmap at 0,0, so anything outside
	 * the rectangle is clipped. Returns false when the surface is gone or the lock fails.
	 */
	public boolean Update(int left, int top, int right, int bottom) {	//更新视图
		if (m_drawable) {	
			Canvas cvs = m_holder
					.lockCanvas(new Rect(left, top, right, bottom));

			if (cvs != null) {
				cvs.drawBitmap(m_canvasBmp, 0, 0, null);
				m_holder.unlockCanvasAndPost(cvs);

				return true;
			}
		}

		return false;
	}

	Bitmap GetSurfaceBitmap() { // 获得窗口图片
		return m_canvasBmp;
	}

}
