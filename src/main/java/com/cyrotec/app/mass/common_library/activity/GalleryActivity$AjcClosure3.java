package com.cyrotec.app.mass.common_library.activity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Runs GalleryActivity.onResumeBody with the activity and join point taken from state slots 0–1.
 */
public class GalleryActivity$AjcClosure3 extends AroundClosure {
  public GalleryActivity$AjcClosure3(Object[] args) {
    super(args);
  }

  public Object run(Object[] args) {
    Object[] state = this.state;
    GalleryActivity.onResumeBody((GalleryActivity) state[0], (JoinPoint) state[1]);
    return null;
  }
}
