package holders;

/** Stand-in for a Play services measurement holder: the component a background transition concerns. */
public class TargetHolder {
    public final Object target;

    public TargetHolder(Object target) {
        this.target = target;
    }
}
