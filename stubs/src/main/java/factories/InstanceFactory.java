package factories;

/**
 * Stand-in for Firebase components' instance factory, here in the form whose product can't be
 * made: asking for it fails.
 */
public interface InstanceFactory {
    Object fail();
}
