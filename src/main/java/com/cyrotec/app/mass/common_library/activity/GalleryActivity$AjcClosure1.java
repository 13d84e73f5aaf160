package com.cyrotec.app.mass.common_library.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs GalleryActivity.onCreateBody with the activity, saved bundle and join point taken from
 * state slots 0–2, in the order GalleryActivity.onCreate builds them.
 */
public class GalleryActivity$AjcClosure1 extends AroundClosure {
  public GalleryActivity$AjcClosure1(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    GalleryActivity.onCreateBody((GalleryActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
    return null;
  }
}
