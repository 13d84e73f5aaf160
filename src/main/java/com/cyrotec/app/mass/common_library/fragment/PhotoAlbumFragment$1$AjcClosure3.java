/*
 * AspectJ around closure whose run forwards a saved click to the listener's interaction advice,
 * the second of the two wrapping layers.
 */
package com.cyrotec.app.mass.common_library.fragment;

import android.view.View;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PhotoAlbumFragment$1$AjcClosure3 extends AroundClosure {
    public PhotoAlbumFragment$1$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // State slots follow the array built in onClick: listener, clicked view, join point.
        PhotoAlbumFragment$1.onClickAdvice((PhotoAlbumFragment$1) state[0], (View) state[1], (JoinPoint) state[2]);
        return null;
    }
}
