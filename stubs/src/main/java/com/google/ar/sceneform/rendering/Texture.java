package com.google.ar.sceneform.rendering;

/** Stand-in for Sceneform's Texture; no image data is held. */
public class Texture {
}
