/*
 * AspectJ around closure that runs the fragment's onCreateView body and returns its view, so the
 * result flows back through aroundPageShowing.
 */
package com.cyrotec.app.mass.common_library.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PhotoAlbumFragment$AjcClosure3 extends AroundClosure {
    public PhotoAlbumFragment$AjcClosure3(Object[] args) {
        super(args);
    }

    public Object run(Object[] args) {
        Object[] state = this.state;
        // Five slots in onCreateView's order: fragment, inflater, container, saved state, join
        // point.
        return PhotoAlbumFragment.onCreateViewBody((PhotoAlbumFragment) state[0], (LayoutInflater) state[1], (ViewGroup) state[2], (Bundle) state[3], (JoinPoint) state[4]);
    }
}
