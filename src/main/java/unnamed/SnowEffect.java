/*
 * Shows and removes a particle animation over an activity. show builds the adView object once,
 * with a setup holding a SnowCallback, then attaches a SnowEffectListener and the given layout.
 * stop cancels every animator in the adView's ParticlesView through reflection, calls
 * adView.a(activity) and drops the reference. access$1600 lazily supplies two endlessly repeating
 * animators built from primary and secondary particle sources that share one paint, screen-sized
 * bounds and one config.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Paint;
import android.graphics.Rect;
import android.widget.FrameLayout;

import com.zjsoft.funnyad.effects.ParticlesView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class SnowEffect {
   com.zjsoft.funnyad.e adView;
   Activity activity;
   /**
    * Null until access$1600 first runs; an empty list also triggers a rebuild there.
    */
   List<com.zjsoft.funnyad.effects.c> animators = null;
   boolean started;

   public SnowEffect(Activity activity) {
      this.activity = activity;
   }

   // builds the two endless particle animators once and reuses them afterwards
   static List access$1600(SnowEffect effect) {
      List<com.zjsoft.funnyad.effects.c> current = effect.animators;
      if (current == null || current.isEmpty()) {
         effect.animators = new ArrayList<>();
         Paint paint = new Paint(1);
         // Bounds take the screen size once, at build time, and both animators share them.
         Rect bounds = new Rect(0, 0, DensityUtils.getScreenWidth(effect.activity), DensityUtils.getScreenHeight(effect.activity));
         com.zjsoft.funnyad.effects.f effectConfig = new com.zjsoft.funnyad.effects.f(effect.activity);
         PrimaryParticleSource primarySource = new PrimaryParticleSource(effect.activity, effectConfig);
         com.zjsoft.funnyad.effects.c primaryAnimator = new com.zjsoft.funnyad.effects.c(primarySource, bounds, paint);
         primaryAnimator.setRepeatCount(-1);
         primaryAnimator.setRepeatMode(1);
         effect.animators.add(primaryAnimator);
         SecondaryParticleSource secondarySource = new SecondaryParticleSource(effect.activity, effectConfig);
         com.zjsoft.funnyad.effects.c secondaryAnimator = new com.zjsoft.funnyad.effects.c(secondarySource, bounds, paint);
         secondaryAnimator.setRepeatCount(-1);
         secondaryAnimator.setRepeatMode(1);
         effect.animators.add(secondaryAnimator);
      }

      return effect.animators;
   }

   public void show(FrameLayout layout) {
      // The adView object is reused across calls; only the listener and layout are attached again.
      if (this.adView == null) {
         EffectSettings settings = new EffectSettings();
         settings.setCallback(new SnowCallback(this));
         this.adView = new com.zjsoft.funnyad.e(this.activity, new SnowEffectSetup(this, settings));
      }

      this.adView.a(new SnowEffectListener(this));
      this.adView.a(layout, false);
   }

   public boolean stop() {
      com.zjsoft.funnyad.e view = this.adView;
      if (view == null) {
         return false;
      } else {
         // the animators are only reachable through private fields of the effect view
         try {
            // getDeclaredField sees only fields declared on the runtime class itself, so a renamed
            // field, or one declared in a superclass, ends in the catch below.
            Field field = view.getClass().getDeclaredField("snowView");
            field.setAccessible(true);
            ParticlesView particlesView = (ParticlesView)field.get(this.adView);
            if (particlesView != null) {
               field = particlesView.getClass().getDeclaredField("animators");
               field.setAccessible(true);
               List list = (List)field.get(particlesView);
               Iterator iterator = list.iterator();

               while(iterator.hasNext()) {
                  com.zjsoft.funnyad.effects.c animator = (com.zjsoft.funnyad.effects.c)iterator.next();
                  animator.cancel();
                  animator.a();
                  animator.b();
               }

               // The list is emptied after each animator is cancelled, so the view keeps none of
               // them.
               list.clear();
            }
         } catch (Exception e) {
            // Failures are only printed, so the teardown below still runs.
            e.printStackTrace();
         }

         this.adView.a(this.activity);
         // Cleared so the next show builds a fresh adView; stop returns true even when the
         // reflection step failed.
         this.adView = null;
         return true;
      }
   }
}
