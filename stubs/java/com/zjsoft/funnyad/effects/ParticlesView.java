package com.zjsoft.funnyad.effects;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the zjsoft funnyad particle view (a private SDK): plays particle animators (c) and
 * draws their particles.
 */
public class ParticlesView extends View {
    // Named "animators" without the m prefix: SnowEffect reaches it by reflection under that name.
    private List<c> animators = new ArrayList<>();

    public ParticlesView(Context context) {
        super(context);
    }

    public ParticlesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Takes the animators to play; the list itself is kept, not a copy. */
    public void a(List<c> list) {
        animators = list;
    }

    /** Starts the animators; every frame redraws the view. */
    public void b() {
        for (c animator : animators) {
            animator.addUpdateListener(animation -> invalidate());
            animator.start();
        }
    }

    /** Stops the animators. */
    public void c() {
        for (c animator : animators) {
            animator.cancel();
        }
    }

    /** Releases the animators' particles and listeners. */
    public void a() {
        for (c animator : animators) {
            animator.a();
            animator.b();
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (c animator : animators) {
            animator.draw(canvas);
        }
    }
}
