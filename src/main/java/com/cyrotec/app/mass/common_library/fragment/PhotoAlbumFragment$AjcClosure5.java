/*
 * AspectJ around closure that runs the fragment's makeData body from the saved fragment and join
 * point.
 */
package com.cyrotec.app.mass.common_library.fragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PhotoAlbumFragment$AjcClosure5 extends AroundClosure {
    public PhotoAlbumFragment$AjcClosure5(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        PhotoAlbumFragment.makeDataBody((PhotoAlbumFragment) state[0], (JoinPoint) state[1]);
        return null;
    }
}
