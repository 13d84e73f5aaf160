/*
 * Its run method calls GalleryActivity$1.onItemClickBody and unpacks state in the order
 * onItemClick packed it: listener, list, row view, position, id and join point.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.view.View;
import android.widget.AdapterView;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class GalleryActivity$1$AjcClosure1 extends AroundClosure {
  public GalleryActivity$1$AjcClosure1(Object[] args) {
    super(args);
  }
  
  public Object run(Object[] args) {
    Object[] state = this.state;
    // Conversions unboxes the position and the id, which state holds as objects.
    GalleryActivity$1.onItemClickBody((GalleryActivity$1) state[0], (AdapterView) state[1], (View) state[2], Conversions.intValue(state[3]), Conversions.longValue(state[4]), (JoinPoint) state[5]);
    return null;
  }
}
