/*
 * AspectJ around closure that runs the fragment's onCreate body from the state saved by onCreate.
 */
package com.cyrotec.app.mass.common_library.fragment;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PhotoAlbumFragment$AjcClosure1 extends AroundClosure {
    public PhotoAlbumFragment$AjcClosure1(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slots follow onCreate's array: fragment, saved state, join point.
        PhotoAlbumFragment.onCreateBody((PhotoAlbumFragment) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
