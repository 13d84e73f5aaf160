/*
 * Click listener for the third period button of one sale-date row. A click goes through the event
 * handler's click advice and then its interaction advice, and only then sets the row entity's
 * period to 3 and reports the entity to the hosting activity. The two closure classes carry the
 * listener, view and join point between these steps. The static join-point part is built when the
 * class loads, before any onClick.
 */
package com.cyrotec.app.mass.common_library.adapter;

import android.view.View;

import com.cyrotec.app.fetchers.api.EventHandler;
import com.cyrotec.app.mass.common_library.activity.SelectSaleDateActivity;
import com.cyrotec.app.plugin.common.entity.SelectableSaleDateEntity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Holds the adapter, whose activity receives the selection, and the row's entity, which a click
 * changes in place.
 */
class SelectableSaleDateListAdapter$3 implements View.OnClickListener{final  SelectableSaleDateListAdapter adapter;

final  SelectableSaleDateEntity entity;

        SelectableSaleDateListAdapter$3(SelectableSaleDateListAdapter adapter, SelectableSaleDateEntity entity){ this.adapter = adapter;this.entity = entity;}

        // Passes the click through the event handler's click advice, which then calls selectPeriodAsync
        @Override
        public void onClick(final View view){try{JoinPoint joinPoint = Factory.makeJP(onClickStaticPart, this, this, view);EventHandler.getInstance().aroundClick(new SelectableSaleDateListAdapter$3$AjcClosure3(new Object[]{this, view, joinPoint}).linkClosureAndJoinPoint(69648));}catch(Throwable throwable){throw rethrow(throwable);}}

        /**
         * Runs from inside the click advice and wraps the same three values in the other closure,
         * so the interaction advice decides whether selectPeriod runs.
         */
        static final void selectPeriodAsync(SelectableSaleDateListAdapter$3 listener, View view,final JoinPoint joinPoint){
                EventHandler.getInstance().aroundInteraction(new SelectableSaleDateListAdapter$3$AjcClosure1(new Object[]{listener, view, joinPoint}).linkClosureAndJoinPoint(69648));}

 /**
  * Writes period 3 into the entity before notifying, so the activity reads the new value. It
  * throws a cast error if the adapter's activity is not a SelectSaleDateActivity.
  */
 static final void selectPeriod(SelectableSaleDateListAdapter$3 listener,View view,JoinPoint joinPoint) {
                    listener.entity.selectedPeriod = 3;
                    ((SelectSaleDateActivity) listener.adapter.activity).onDateSelected( listener.entity);
                }

        // Rethrows any throwable without declaring it
        private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T { throw (T) thrown; }

        static{initStaticPart();}private static void initStaticPart(){Factory factory = new Factory("SelectableSaleDateListAdapter.java", SelectableSaleDateListAdapter$3.class);onClickStaticPart = factory.makeSJP("method-execution", factory.makeMethodSig("1", "onClick", "com.cyrotec.app.mass.common_library.adapter.SelectableSaleDateListAdapter$3", "android.view.View", "v", "", "void"), 91);}private static JoinPoint.StaticPart onClickStaticPart;
}
