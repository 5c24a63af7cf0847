package unnamed;

import android.content.Context;
import android.graphics.Rect;

import com.zjsoft.funnyad.effects.Particle;
import com.zjsoft.funnyad.effects.ParticleSource;
import com.zjsoft.funnyad.effects.f;

import java.util.List;

/**
 * Stand-in for the zjsoft funnyad fountain effect (a private SDK; it sits in this package under
 * its obfuscated home): a steady golden spray from the bottom centre that arcs back down.
 */
public class FountainEffect extends ParticleSource {
    public FountainEffect(Context context, f config) {
        super(context, config);
    }

    @Override
    public void emit(Rect area, float dt, List<Particle> out) {
        for (int i = due(80f, dt); i > 0; i--) {
            // Upwards (-pi/2), spread 0.3 rad to each side.
            double angle = -Math.PI / 2 + between(-0.3f, 0.3f);
            Particle p = spawn(area.exactCenterX(), area.bottom, between(450f, 650f), angle, 3f, 0xFFFFD54F, 3f);
            p.gravity = mConfig.dp(400f);
            out.add(p);
        }
    }
}
