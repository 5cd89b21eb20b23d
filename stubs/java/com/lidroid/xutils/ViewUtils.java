// Replacement for xUtils 2's ViewUtils (not served by any registry here): own code written from this app's callers.
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Fills {@link ViewInject} fields and binds {@link OnClick} methods. Only the members declared by the handler's own
 * class are scanned (not its superclasses). A missing view, a field of the wrong type or a method that cannot take
 * the view is logged and skipped; injection never throws.
 */
public class ViewUtils {

    private static final String TAG = "ViewUtils";

    private ViewUtils() {
    }

    /** Injects an Activity's own fields and click methods from its content view. */
    public static void inject(Activity activity) {
        injectObject(activity, new Finder(activity, null));
    }

    /** Injects a handler (fragment, view holder, ...) from the given root view. */
    public static void inject(Object handler, View view) {
        injectObject(handler, new Finder(null, view));
    }

    private static void injectObject(Object handler, Finder finder) {
        Class<?> handlerType = handler.getClass();

        for (Field field : handlerType.getDeclaredFields()) {
            ViewInject viewInject = field.getAnnotation(ViewInject.class);
            if (viewInject == null) {
                continue;
            }
            View view = finder.findViewById(viewInject.value());
            if (view == null) {
                Log.e(TAG, "no view with id " + viewInject.value() + " for " + handlerType.getName() + "." + field.getName());
                continue;
            }
            try {
                field.setAccessible(true);
                field.set(handler, view);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                Log.e(TAG, "cannot inject " + handlerType.getName() + "." + field.getName() + ": " + e.getMessage(), e);
            }
        }

        for (final Method method : handlerType.getDeclaredMethods()) {
            OnClick onClick = method.getAnnotation(OnClick.class);
            if (onClick == null) {
                continue;
            }
            Class<?>[] params = method.getParameterTypes();
            if (params.length != 1 || !params[0].isAssignableFrom(View.class)) {
                Log.e(TAG, "@OnClick method must take one View: " + handlerType.getName() + "." + method.getName());
                continue;
            }
            method.setAccessible(true);
            for (int id : onClick.value()) {
                View view = finder.findViewById(id);
                if (view == null) {
                    Log.e(TAG, "no view with id " + id + " for @OnClick " + handlerType.getName() + "." + method.getName());
                    continue;
                }
                view.setOnClickListener(new MethodClickListener(handler, method));
            }
        }
    }

    /** Looks views up in an Activity or under a root view. */
    private static final class Finder {
        private final Activity activity;
        private final View root;

        Finder(Activity activity, View root) {
            this.activity = activity;
            this.root = root;
        }

        View findViewById(int id) {
            if (activity != null) {
                return activity.findViewById(id);
            }
            return root == null ? null : root.findViewById(id);
        }
    }

    /** Calls the handler's annotated method with the clicked view. */
    private static final class MethodClickListener implements View.OnClickListener {
        private final Object handler;
        private final Method method;

        MethodClickListener(Object handler, Method method) {
            this.handler = handler;
            this.method = method;
        }

        @Override
        public void onClick(View v) {
            try {
                method.invoke(handler, v);
            } catch (IllegalAccessException e) {
                Log.e(TAG, "cannot call " + method.getName() + ": " + e.getMessage(), e);
            } catch (InvocationTargetException e) {
                // The handler's own failure surfaces as it would from a plain listener.
                Throwable cause = e.getCause();
                if (cause instanceof RuntimeException) {
                    throw (RuntimeException) cause;
                }
                if (cause instanceof Error) {
                    throw (Error) cause;
                }
                throw new RuntimeException(cause);
            }
        }
    }
}
