// Stand-in for Play services' Task (com.google.android.gms.tasks): the result of an asynchronous
// call, as the Firebase stand-ins give it.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    public abstract Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener);
}
