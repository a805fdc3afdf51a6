package map;

/**
 * Stand-in for Sceneform-ux's scale controller settings: the smallest and largest scale a node may
 * take and its default.
 */
public final class ShadowParams {
    public float minValue = 0.75f;
    public float maxValue = 1.75f;
    public float defaultValue = 1.0f;
}
