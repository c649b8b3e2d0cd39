package com.caltevex.sysj.ui.home.redpacket;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

/**
 * 红包雨: red packets falling from the top of the view (the seller workbench shows it when its
 * countdown ends). setImages picks the two pictures that the drops alternate between;
 * startRain starts the rain, stopRainDely lets the packets in the air fall out without new ones,
 * stopRainNow clears the view at once.
 */
public class RedRain extends View {
	/** Time between two frames, in ms. */
	private static final int FRAME = 16;
	/** A new packet every this many frames. */
	private static final int SPAWN_EVERY = 6;

	private final List<Drop> drops = new ArrayList<>();
	private final Random random = new Random();
	private Drawable[] images;
	private boolean raining;
	private boolean running;
	private int frame;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			step();
			invalidate();
			if (running) {
				postDelayed(this, FRAME);
			}
		}
	};

	public RedRain(Context context) {
		super(context);
	}

	public RedRain(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RedRain(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/** The two drawables that the packets alternate between. */
	public void setImages(int first, int second) {
		images = new Drawable[]{ContextCompat.getDrawable(getContext(), first),
				ContextCompat.getDrawable(getContext(), second)};
	}

	public void startRain() {
		raining = true;
		if (!running) {
			running = true;
			post(tick);
		}
	}

	/** Stops at once: every packet disappears. */
	public void stopRainNow() {
		raining = false;
		running = false;
		removeCallbacks(tick);
		drops.clear();
		invalidate();
	}

	/** No new packets; the ones in the air fall out, then the animation stops. */
	public void stopRainDely() {
		raining = false;
	}

	private void step() {
		int w = getWidth();
		int h = getHeight();
		if (raining && images != null && w > 0 && frame++ % SPAWN_EVERY == 0) {
			Drop d = new Drop();
			d.image = images[random.nextInt(images.length)];
			float density = getResources().getDisplayMetrics().density;
			d.size = (int) ((36 + random.nextInt(24)) * density);
			d.x = random.nextInt(Math.max(1, w - d.size));
			d.y = -d.size;
			d.speed = (4 + random.nextInt(6)) * density;
			drops.add(d);
		}
		for (Iterator<Drop> it = drops.iterator(); it.hasNext(); ) {
			Drop d = it.next();
			d.y += d.speed;
			if (d.y > h) {
				it.remove();
			}
		}
		if (!raining && drops.isEmpty()) {
			running = false;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Drop d : drops) {
			if (d.image == null) {
				continue;
			}
			int iw = d.image.getIntrinsicWidth();
			int ih = d.image.getIntrinsicHeight();
			int height = iw > 0 && ih > 0 ? d.size * ih / iw : d.size;
			d.image.setBounds(d.x, (int) d.y, d.x + d.size, (int) d.y + height);
			d.image.draw(canvas);
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		stopRainNow();
	}

	private static class Drop {
		Drawable image;
		int x;
		float y;
		float speed;
		int size;
	}
}
