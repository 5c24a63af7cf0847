package com.zjsoft.funnyad.effects;

/**
 * Stand-in part of the zjsoft funnyad particle effects (a private SDK): one moving dot. Positions
 * are in pixels, speeds in pixels per second, times in seconds.
 */
public class Particle {
    public float x, y, vx, vy;
    /** Downward acceleration. */
    public float gravity;
    public float radius;
    public int color;
    public float life;
    float age;
}
