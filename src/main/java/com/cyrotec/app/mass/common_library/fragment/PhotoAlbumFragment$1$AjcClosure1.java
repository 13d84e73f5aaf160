/*
 * AspectJ around closure whose run unpacks a saved click and calls the listener's real click body,
 * which toggles the photo info.
 */
package com.cyrotec.app.mass.common_library.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PhotoAlbumFragment$1$AjcClosure1 extends AroundClosure {
    public PhotoAlbumFragment$1$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // State slots follow the array built in onClickAdvice: listener, clicked view, join point.
        PhotoAlbumFragment$1.onClickBody((PhotoAlbumFragment$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
