/*
 * AspectJ around-closure for the inner click advice; running it calls onClickBody with the
 * listener, clicked view and join point kept in its state array.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PicturePreviewActivity$2$AjcClosure1 extends AroundClosure {
    public PicturePreviewActivity$2$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        PicturePreviewActivity$2.onClickBody((PicturePreviewActivity$2) this.state[0], (View) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
