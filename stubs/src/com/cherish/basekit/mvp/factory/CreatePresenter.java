// Stand-in for BaseKit's @CreatePresenter: names the presenter an MVP activity or fragment creates.
package com.cherish.basekit.mvp.factory;

import com.cherish.basekit.mvp.presenter.MvpPresenter;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface CreatePresenter {
    Class<? extends MvpPresenter> value();
}
