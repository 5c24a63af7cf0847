package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;

import com.zjsoft.funnyad.effects.Particle;
import com.zjsoft.funnyad.effects.ParticleSource;
import com.zjsoft.funnyad.effects.f;

import java.util.List;

/**
 * Stand-in for the zjsoft funnyad firecracker effect (a private SDK; it sits in this package under
 * its obfuscated home): bursts of coloured sparks at random points of the upper half, falling under
 * gravity.
 */
public class FirecrackerEffect extends ParticleSource {
    private static final int[] COLORS = {Color.RED, Color.YELLOW, 0xFFFF9800, 0xFF4CAF50, 0xFF2196F3, Color.MAGENTA};
    private float mSinceBurst = 1f;

    public FirecrackerEffect(Context context, f config) {
        super(context, config);
    }

    @Override
    public void emit(Rect area, float dt, List<Particle> out) {
        mSinceBurst += dt;
        // One burst every 0.7 s, 40 sparks flying out in every direction.
        if (mSinceBurst < 0.7f) {
            return;
        }
        mSinceBurst = 0f;
        float x = between(area.left, area.right);
        float y = between(area.top, area.exactCenterY());
        int color = COLORS[mRandom.nextInt(COLORS.length)];
        for (int i = 0; i < 40; i++) {
            Particle p = spawn(x, y, between(60f, 220f), mRandom.nextDouble() * 2 * Math.PI, 2.5f, color, between(0.8f, 1.4f));
            p.gravity = mConfig.dp(200f);
            out.add(p);
        }
    }
}
