/*
 * Base for presenters that hold a view of type V and a model of type M, where the model is created
 * by reflection on first access. It also hands out RxLifecycle transformers that end a stream when
 * the view is destroyed. setView must be called first, because the notNull delegate throws until
 * view has a value.
 */
package com.lanlelio.android.mvp.base

import com.lanlelio.android.utils.ReflectionUtils
import com.trello.rxlifecycle2.LifecycleTransformer
import com.trello.rxlifecycle2.android.ActivityEvent
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity
import com.trello.rxlifecycle2.components.support.RxFragment
import kotlin.properties.Delegates

open class BasePresenter<V:Any,M: Any> : ViewLifecycle() {

    /**
     * Renaming the generated setter to assignView keeps it from clashing with the explicit setView
     * on the JVM.
     */
    @set:JvmName("assignView")
    var view:V by Delegates.notNull()
    fun setView(view: V) { this.view = view }
    /**
     * 延迟加载model,使用时加载
     */
    val model:M by lazy { ReflectionUtils.getSuperClassGenricType(this,1) }

    /**
     * v层生命周期监听绑定
     */
    fun <T>bindUntilOnDestroyEvent(): LifecycleTransformer<T>{
        // A view that is neither an RxFragment nor an RxAppCompatActivity goes to the activity
        // branch, and the cast there throws ClassCastException.
        return if (view is RxFragment){
            bindFragmentUntilEvent(FragmentEvent.DESTROY)
        }else{
            bindActivityUntilEvent(ActivityEvent.DESTROY)
        }
    }

    fun <T>bindActivityUntilEvent(event: ActivityEvent): LifecycleTransformer<T> {
        return (view as RxAppCompatActivity).bindUntilEvent(event)
    }

    fun <T>bindFragmentUntilEvent(event: FragmentEvent): LifecycleTransformer<T> {
        return (view as RxFragment).bindUntilEvent(event)
    }
}
