package com.zjsoft.funnyad.effects;

import android.content.Context;
import android.graphics.Rect;

import java.util.List;
import java.util.Random;

/**
 * Stand-in part of the zjsoft funnyad particle effects (a private SDK): an effect that makes new
 * particles as time passes. The animator (c) moves and draws them.
 */
public abstract class ParticleSource {
    protected final f mConfig;
    protected final Random mRandom = new Random();
    private float mPending;

    public ParticleSource(Context context, f config) {
        mConfig = config;
    }

    /** Adds to out the particles born in the last dt seconds inside area. */
    public abstract void emit(Rect area, float dt, List<Particle> out);

    /** How many particles are due after dt seconds at perSecond particles a second. */
    protected int due(float perSecond, float dt) {
        mPending += perSecond * dt;
        int count = (int) mPending;
        mPending -= count;
        return count;
    }

    /** A particle at (x, y) moving at speedDp dp/s in direction angle (radians, 0 = right). */
    protected Particle spawn(float x, float y, float speedDp, double angle, float radiusDp, int color, float life) {
        Particle p = new Particle();
        p.x = x;
        p.y = y;
        p.vx = (float) (mConfig.dp(speedDp) * Math.cos(angle));
        p.vy = (float) (mConfig.dp(speedDp) * Math.sin(angle));
        p.radius = mConfig.dp(radiusDp);
        p.color = color;
        p.life = life;
        return p;
    }

    /** A value between min and max. */
    protected float between(float min, float max) {
        return min + mRandom.nextFloat() * (max - min);
    }
}
