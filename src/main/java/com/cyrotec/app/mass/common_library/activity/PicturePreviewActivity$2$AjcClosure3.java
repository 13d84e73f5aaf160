/*
 * AspectJ around-closure for the outer click advice; running it calls onClickAround with the
 * stored listener, view and join point.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PicturePreviewActivity$2$AjcClosure3 extends AroundClosure {
    public PicturePreviewActivity$2$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        PicturePreviewActivity$2.onClickAround((PicturePreviewActivity$2) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
