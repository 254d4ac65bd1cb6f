package com.taldalix.funkymeme.util;

import android.view.animation.Interpolator;

/**
 * An {@link Interpolator} that acts like a continuous spring having an oscillating value
 */
public class ElasticInterpolator implements Interpolator {
  
  double decay = 1.0;
  double frequency = 10.0;

  public ElasticInterpolator( double d, double t ) {
    decay = d;
    frequency = t;
  }

  @Override
  public float getInterpolation(float input) {
    // Starts at 0 when input is 0 and can overshoot 1. With decay 1 and frequency 10, input 1
    // gives about 1.31.
    double raw = Math.pow( Math.E, -input / decay ) * -1.0 * Math.cos( frequency * input ) + 1.0;
    return (float) raw;
  }

}
