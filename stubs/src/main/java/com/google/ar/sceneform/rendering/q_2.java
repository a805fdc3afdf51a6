package com.google.ar.sceneform.rendering;

/** Stand-in for Sceneform's LightProbe (shrunk name {@code q_2}): the scene's environment light. */
public final class q_2 {
}
