/*
 * Its run method calls GalleryActivity$2.onClickBody with the listener, view and join point, read
 * from state in that order, and returns null.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class GalleryActivity$2$AjcClosure1 extends AroundClosure {
  public GalleryActivity$2$AjcClosure1(Object[] args) {
    super(args);
  }
  
  public Object run(Object[] args) {
    Object[] state = this.state;
    GalleryActivity$2.onClickBody((GalleryActivity$2) state[0], (View) state[1], (JoinPoint) state[2]);
    return null;
  }
}
