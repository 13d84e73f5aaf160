package com.cyrotec.app.mass.interfaces;

/** Stand-in for the host app's countdown screen interface (outside this plug-in): PhoneNumberManager's countdown ticks. */
public interface ICountDownUI {
    void onTick(long millisUntilFinished);

    void onCountDownFinish();
}
