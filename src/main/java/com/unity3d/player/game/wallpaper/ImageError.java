/*
 * A checked exception that carries only a message, thrown by BasicImageDownloader's read, decode
 * and save steps.
 */
package com.unity3d.player.game.wallpaper;

/**
 * An image that could not be read, decoded or saved; the message says which.
 */
public class ImageError extends Exception {

    public ImageError(String message) {
        super(message);
    }
}
