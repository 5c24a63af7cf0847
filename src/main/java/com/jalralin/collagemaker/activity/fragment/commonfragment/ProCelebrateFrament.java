/*
 * Full-screen particle celebration. On view creation it logs a screen event and builds two
 * animators, one for a firecracker effect and one for a fountain effect. Both cover the whole
 * screen and repeat endlessly. It gives them to the ParticlesView and calls b() on it. On view
 * destruction it calls c() and then a() on the same view.
 */
package com.jalralin.collagemaker.activity.fragment.commonfragment;

import android.animation.ValueAnimator;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import unnamed.DensityUtils;
import com.zjsoft.funnyad.effects.ParticlesView;
import com.zjsoft.funnyad.effects.c;
import com.zjsoft.funnyad.effects.f;

import java.util.ArrayList;
import java.util.List;

import photogridmaker.photocollagemaker.photogrid.R;

import unnamed.Analytics;
import unnamed.EffectAdjustFragment;
import unnamed.FirecrackerEffect;
import unnamed.FountainEffect;

public class ProCelebrateFrament extends EffectAdjustFragment {
  /**
   * Set in onViewCreated and used again in onDestroyView, so teardown relies on creation having
   * found the view.
   */
  private ParticlesView particlesView;

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    particlesView.c();
    particlesView.a();
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    Analytics.logEvent(getContext(), "Screen", getLogTag());
    particlesView = view.findViewById(R.id.ht);
    List animators = new ArrayList<>();
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    // The play area spans the full screen in pixels from the top-left corner, measured through the
    // app context rather than the view.
    Rect mPlayArea = new Rect(0, 0, DensityUtils.getScreenWidth(appContext), DensityUtils.getScreenHeight(appContext));
    // Both effects share this one config object, and both animators share the same anti-aliased
    // Paint.
    f particleConfig = new f(appContext);

    FirecrackerEffect firecrackerEffect = new FirecrackerEffect(appContext, particleConfig);
    ValueAnimator fireCrackerAnimator = new c(firecrackerEffect, mPlayArea, paint);
    // INFINITE with RESTART replays the effect from its start each cycle, with no end count.
    fireCrackerAnimator.setRepeatCount(ValueAnimator.INFINITE);
    fireCrackerAnimator.setRepeatMode(ValueAnimator.RESTART);
    animators.add(fireCrackerAnimator);

    FountainEffect fountainEffect = new FountainEffect(appContext, particleConfig);
    ValueAnimator fountainAnimator1 = new c(fountainEffect, mPlayArea, paint);
    fountainAnimator1.setRepeatCount(ValueAnimator.INFINITE);
    fountainAnimator1.setRepeatMode(ValueAnimator.RESTART);
    animators.add(fountainAnimator1);

    // Both animators are passed in one list, firecracker first, before b() is called.
    particlesView.a(animators);
    particlesView.b();
  }

  @Override
  protected String getLogTag() {
    return "ProCelebrateFrament";
  }

  @Override
  protected int getLayoutId() {
    return R.layout.cs;
  }
}
