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
import unnamed.FirecrackerEffect;
import unnamed.FountainEffect;

/**
 * Full-screen celebration with a firecracker effect and a fountain effect. Both share one play
 * area, paint and particle config.
 */
public class ProCelebrateFrament extends DoodleItem {
  private ParticlesView particlesView;

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // The animators repeat without end, so nothing stops them on their own. This is the only later
    // call on particlesView in this class.
    particlesView.c();
    particlesView.a();
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    Analytics.logEvent(getContext(), "Screen", getPageName());
    particlesView = view.findViewById(R.id.ht);
    List animators = new ArrayList<>();
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Rect mPlayArea = new Rect(0, 0, DensityUtils.getScreenWidth(context), DensityUtils.getScreenHeight(context));
    f particleConfig = new f(context);

    FirecrackerEffect firecrackerEffect = new FirecrackerEffect(context, particleConfig);
    ValueAnimator fireCrackerAnimator = new c(firecrackerEffect, mPlayArea, paint);
    // INFINITE with RESTART makes every cycle start over from its beginning rather than reverse.
    fireCrackerAnimator.setRepeatCount(ValueAnimator.INFINITE);
    fireCrackerAnimator.setRepeatMode(ValueAnimator.RESTART);
    animators.add(fireCrackerAnimator);

    FountainEffect fountainEffect = new FountainEffect(context, particleConfig);
    ValueAnimator fountainAnimator1 = new c(fountainEffect, mPlayArea, paint);
    fountainAnimator1.setRepeatCount(ValueAnimator.INFINITE);
    fountainAnimator1.setRepeatMode(ValueAnimator.RESTART);
    animators.add(fountainAnimator1);

    // The animator list is handed over before b() is called on the view.
    particlesView.a(animators);
    particlesView.b();
  }

  @Override
  protected String getPageName() {
    return "ProCelebrateFrament";
  }

  @Override
  protected int getLayoutId() {
    return R.layout.cs;
  }
}
