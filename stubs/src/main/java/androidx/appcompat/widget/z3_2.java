package androidx.appcompat.widget;

/**
 * Stand-in for the appcompat Toolbar callback interface (obfuscated z3_2) that the app's
 * AppCompatWrapper implements; the code calls none of its members.
 */
public interface z3_2 {
}
