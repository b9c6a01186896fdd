package com.google.android.play.core.tasks;

/** Stand-in for the Play Core tasks API: called back when a task finishes. */
public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
