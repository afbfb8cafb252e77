package com.jaltatix.api;

/**
 * Result of one AppAction or WebApiManager request, delivered once: onSuccess with the parsed
 * response, or onFailure with a text fit to show the user.
 */
public interface ActionCallbackListener<T> {

    void onSuccess(T data);

    void onFailure(String errorEvent);
}
