/*
 * AspectJ around-closure for the page-showing advice; running it calls onCreateBody with the
 * stored activity, saved-state bundle and join point.
 */
package com.cyrotec.app.mass.common_library.activity;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PicturePreviewActivity$AjcClosure1 extends AroundClosure {
    public PicturePreviewActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        PicturePreviewActivity.onCreateBody((PicturePreviewActivity) this.state[0], (Bundle) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
