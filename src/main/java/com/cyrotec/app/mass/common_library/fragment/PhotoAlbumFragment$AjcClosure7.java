/*
 * AspectJ around closure that runs the fragment's visibility-hint body.
 */
package com.cyrotec.app.mass.common_library.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;
import org.aspectj.runtime.internal.Conversions;

public class PhotoAlbumFragment$AjcClosure7 extends AroundClosure {
    public PhotoAlbumFragment$AjcClosure7(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // The flag was boxed with Conversions.booleanObject by setUserVisibleHint and is unboxed
        // back to a primitive here.
        PhotoAlbumFragment.setUserVisibleHintBody((PhotoAlbumFragment) state[0], Conversions.booleanValue(state[1]), (JoinPoint) state[2]);
        return null;
    }
}
