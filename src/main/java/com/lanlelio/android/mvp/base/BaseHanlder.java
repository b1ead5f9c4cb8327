/*
 * A Handler that holds its owner only through a weak reference, so getRef returns null once that
 * owner has been garbage-collected.
 */
package com.lanlelio.android.mvp.base;

import android.os.Handler;

import java.lang.ref.WeakReference;

public class BaseHanlder<A> extends Handler {
    private WeakReference<A> weakReference;
    public BaseHanlder(A act){
        weakReference=new WeakReference<>(act);
    }

    public A getRef(){
        if (weakReference!=null){
            return  weakReference.get();
        }
        return  null;
    }
}
