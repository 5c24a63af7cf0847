package unnamed;

import android.content.Context;
import android.graphics.Rect;

import com.zjsoft.funnyad.effects.Particle;
import com.zjsoft.funnyad.effects.ParticleSource;
import com.zjsoft.funnyad.effects.f;

import java.util.List;

/**
 * Stand-in for the zjsoft funnyad snow effect's far layer (a private SDK; it sits in this package
 * under its obfuscated home): small, slow, faint flakes from the top edge.
 */
public class SecondaryParticleSource extends ParticleSource {
    public SecondaryParticleSource(Context context, f config) {
        super(context, config);
    }

    @Override
    public void emit(Rect area, float dt, List<Particle> out) {
        for (int i = due(20f, dt); i > 0; i--) {
            double angle = Math.PI / 2 + between(-0.15f, 0.15f);
            out.add(spawn(between(area.left, area.right), area.top, between(30f, 50f), angle, between(1f, 2f), 0xB3FFFFFF, 40f));
        }
    }
}
