package unnamed;

import android.content.Context;
import android.graphics.Rect;

import com.zjsoft.funnyad.effects.Particle;
import com.zjsoft.funnyad.effects.ParticleSource;
import com.zjsoft.funnyad.effects.f;

import java.util.List;

/**
 * Stand-in for the zjsoft funnyad snow effect's near layer (a private SDK; it sits in this package
 * under its obfuscated home): large flakes drifting down from the top edge.
 */
public class PrimaryParticleSource extends ParticleSource {
    public PrimaryParticleSource(Context context, f config) {
        super(context, config);
    }

    @Override
    public void emit(Rect area, float dt, List<Particle> out) {
        for (int i = due(12f, dt); i > 0; i--) {
            // Downwards (pi/2), slanted by up to 0.25 rad.
            double angle = Math.PI / 2 + between(-0.25f, 0.25f);
            out.add(spawn(between(area.left, area.right), area.top, between(60f, 110f), angle, between(3f, 5f), 0xFFFFFFFF, 30f));
        }
    }
}
