/*
 * A single callback, taking nothing and returning nothing, that asks for an activity to finish.
 */
package com.milavia.animal.face.changer.app.free;

/**
 * Told when an activity is asked to finish.
 */
public interface FinishListener {

    void onFinishRequested();
}
