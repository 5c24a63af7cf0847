package com.zjsoft.funnyad.effects;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Stand-in for the zjsoft funnyad particle animator (a private SDK): each frame it lets the source
 * add particles, moves them, and drops those that are spent or out of the play area.
 */
public class c extends ValueAnimator {
    private final ParticleSource mSource;
    private final Rect mArea;
    private final Paint mPaint;
    private final List<Particle> mParticles = new ArrayList<>();
    private long mLastFrame;

    public c(ParticleSource source, Rect area, Paint paint) {
        mSource = source;
        mArea = area;
        mPaint = paint;
        setFloatValues(0f, 1f);
        setDuration(1000);
        setInterpolator(new LinearInterpolator());
        addUpdateListener(animation -> step());
    }

    private void step() {
        long now = SystemClock.uptimeMillis();
        // The first frame and long pauses move nothing, so particles never jump.
        float dt = mLastFrame == 0 ? 0f : Math.min(0.1f, (now - mLastFrame) / 1000f);
        mLastFrame = now;
        mSource.emit(mArea, dt, mParticles);
        Iterator<Particle> it = mParticles.iterator();
        while (it.hasNext()) {
            Particle p = it.next();
            p.age += dt;
            p.x += p.vx * dt;
            p.y += p.vy * dt;
            p.vy += p.gravity * dt;
            if (p.age > p.life || p.y - p.radius > mArea.bottom || p.x + p.radius < mArea.left
                    || p.x - p.radius > mArea.right) {
                it.remove();
            }
        }
    }

    /** Draws the live particles; each fades out over the last third of its life. */
    public void draw(Canvas canvas) {
        for (Particle p : mParticles) {
            float left = 1f - p.age / p.life;
            mPaint.setColor(p.color);
            mPaint.setAlpha((int) (Color.alpha(p.color) * Math.min(1f, left * 3f)));
            canvas.drawCircle(p.x, p.y, p.radius, mPaint);
        }
    }

    /** Drops every particle. */
    public void a() {
        mParticles.clear();
        mLastFrame = 0;
    }

    /** Lets go of all listeners, the animator's own frame step included. */
    public void b() {
        removeAllUpdateListeners();
        removeAllListeners();
    }
}
