package com.jaltatix.view;

/**
 * Marks a view that video can be drawn into (a camera preview or a session's picture).
 * MyGLSurfaceView is the one the layouts hold.
 */
public interface TextureViewInterface {
}
